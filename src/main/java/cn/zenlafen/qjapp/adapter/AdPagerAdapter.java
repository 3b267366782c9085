/*
 * Builds the ad carousel pages for a ViewPager from a list of maps holding "pic" and "url"
 * entries. Each position is inflated and filled only once, then kept in viewCache. A page's
 * picture is fetched through the shared ImageLoader with an AdImageCallback, and a tap on it goes
 * to a LinkClickListener. destroyItem only detaches a page, so a revisited position re-adds its
 * cached view without inflating or loading again.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPagerAdapter extends PagerAdapter{
	/**
	 * Keys are boxed page positions and entries are never removed, so the cache holds every page
	 * built so far.
	 */
	Map viewCache = new HashMap();
	Context context;
	List data;
	
	public AdPagerAdapter(Context context,List data){
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A cached view is re-added as is, which relies on destroyItem having detached it from the
		// container before this position is instantiated again.
		View view = (View)viewCache.get(position);
		if(view == null){
			view = View.inflate(context, R.layout.adapter_adlist, null);
			viewCache.put(position, view);
			
			ImageView iv = (ImageView)view.findViewById(R.id.iv_adapter_adlist);
			TextView tvEnter = (TextView)view.findViewById(R.id.tv_adapter_adlist_enter);
			Map map = (Map)data.get(position);
			String pic = (String)map.get("pic");
			String url = (String)map.get("url");
			String type = (String)map.get("type");
			// With a missing or empty pic, the ImageView keeps its inflated state, but the link
			// listener below is still attached.
			if(pic != null && !pic.equals("")){
				iv.setTag(pic);
				ImageRequest imageRequest = new ImageRequest();
				imageRequest.url = pic;
				imageRequest.callback = new AdImageCallback(this, view);
				ImageLoader.getInstance().loadImage(imageRequest);
			}
			iv.setOnClickListener(new LinkClickListener(this, url));
			// only the last page shows the enter button
			if(position == data.size() - 1){
				tvEnter.setVisibility(View.VISIBLE);
				tvEnter.setOnClickListener(new MainReturnClickListener(this));
			}
			container.addView(view);
		}else{
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
}
