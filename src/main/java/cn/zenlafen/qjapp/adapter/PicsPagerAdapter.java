/*
 * Pager adapter that shows one picture per page from a list of URL strings; each page downloads
 * its image and closes the screen when tapped. Pages are built once per position and kept in
 * viewCache. Later instantiateItem calls reattach the cached page to the container, and
 * destroyItem detaches it.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicsPagerAdapter extends PagerAdapter {

	Context context;
	
	List items;
	
	Map viewCache = new HashMap();
	
	public PicsPagerAdapter(Context context,List items){
		this.context=context;
		this.items=items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0:items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// A cached page is only re-added, so destroyItem must have removed it from the container
		// first, since a view can have only one parent.
		View view = (View) viewCache.get(position);
		
		if (view==null) {
			View itemView = View.inflate(context, R.layout.adapter_picslist, null);
			
			viewCache.put(position, itemView);
			
			ImageView iv_pic = (ImageView) itemView.findViewById(R.id.iv_adapter_picslist);
			
			String items_pic = (String) items.get(position);
			
			if (items_pic!=null&&!items_pic.equals("")) {
				
				iv_pic.setTag(items_pic);
				
				ImageRequest imageRequest = new ImageRequest();
				imageRequest.url = items_pic;
				imageRequest.callback = new PicsImageCallback(this,itemView);
				
				ImageLoader.getInstance().loadImage(imageRequest);
				
			}
			
			iv_pic.setOnClickListener(new PicsCloseListener(this));
			
			container.addView(itemView);
			
			view = itemView;
		}else{
			container.addView(view);
		}
		
		// The page view itself serves as the key object, which is why isViewFromObject compares by
		// identity.
		return view;
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

}
