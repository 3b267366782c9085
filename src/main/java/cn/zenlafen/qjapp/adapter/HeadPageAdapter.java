/*
 * Builds the top banner pages for a ViewPager from maps with pic, url and type, inflating each
 * position once and keeping it in viewCache. A picture whose url ends in "gif" is loaded on its
 * own thread by GifLoader into the GifView. Any other picture goes through ImageLoader to a
 * HeadPageImageCallback. The type chooses whether a tap opens the url in a web view or a video
 * player, and destroyItem only detaches pages.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.GifLoader;
import cn.zenlafen.qjapp.utils.GifView;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadPageAdapter extends PagerAdapter{
	Map viewCache = new HashMap();
	Context context;
	List data;
	public HeadPageAdapter(Context context,List data){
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
		View view = (View)viewCache.get(position);
		if(view == null){
			view = View.inflate(context, R.layout.adapter_headpagelist, null);
			viewCache.put(position, view);
			
			GifView gv = (GifView)view.findViewById(R.id.gv_adapter_headpagelist);
			ImageView iv = (ImageView)view.findViewById(R.id.iv_adapter_headpagelist);
			Map map = (Map)data.get(position);
			String pic = (String)map.get("pic");
			String url = (String)map.get("url");
			String type = (String)map.get("type");
			// gifs are played in the GifView, other pictures go to the ImageView
			if(pic == null || !pic.endsWith("gif")){
				if(pic != null && !pic.equals("")){
					iv.setTag(pic);
					ImageRequest imageRequest = new ImageRequest();
					imageRequest.url = pic;
					imageRequest.callback = new HeadPageImageCallback(this, view);
					ImageLoader.getInstance().loadImage(imageRequest);
				}
			}else{
				// A thread is started only on a page's first instantiation; cached pages do not
				// start another.
				Thread thread = new Thread(new GifLoader(gv,pic));
				thread.start();
			}
			
			// type must be present: "0" picks the web listener and every other value picks the
			// video listener. The listener sits on the ImageView even when the page shows a gif.
			if(type.equals("0")){
				iv.setOnClickListener(new HeadPageWebClickListener(this, url));
			}else{
				iv.setOnClickListener(new HeadPageVideoClickListener(this, url));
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
