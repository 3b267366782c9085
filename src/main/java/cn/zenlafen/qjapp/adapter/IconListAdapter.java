/*
 * Fills the home icon grid from a JSON object whose keys icon1, icon2 and so on hold picture urls,
 * and labels each cell from the fixed titles array. Unlike the other list adapters, this one
 * recycles convertView, so every call rebinds the tag, image and click listener for the given
 * position.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

import org.json.JSONObject;

public class IconListAdapter extends BaseAdapter{
	
	Context context;
	JSONObject iconJson;
	
	String[] titles = new String[]{"投诉","节目","砍价","秒杀","游戏","直播","名医馆","段子"};
	public IconListAdapter(Context context,JSONObject iconJson){
		this.context = context;
		this.iconJson = iconJson;
	}
	
	@Override
	public int getCount() {
		// One less than the number of JSON keys; for example, nine keys give eight cells reading
		// icon1 to icon8.
		return iconJson == null ? 0 : iconJson.length() - 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){
			view = View.inflate(context, R.layout.adapter_iconlist, null);
		}
		String iconUrl = null;
		try {
			// Position p reads the key "icon" + (p + 1); a missing key throws, the exception is
			// logged, and iconUrl stays null.
			iconUrl = iconJson.getString("icon" + (position + 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ImageView iv = (ImageView)view.findViewById(R.id.iv_icon_adapter);
		TextView tv = (TextView)view.findViewById(R.id.tv_icon_adapter);
		tv.setText(titles[position]);
		if(iconUrl != null && !iconUrl.equals("")){
			iv.setTag(iconUrl);
			ImageRequest imageRequest = new ImageRequest();
			imageRequest.url = iconUrl;
			imageRequest.callback = new IconImageCallback(this, view);
			ImageLoader.getInstance().loadImage(imageRequest);
		}else{
			// Clearing the tag and drawable on a recycled cell stops an earlier icon, or its
			// pending load, from showing here.
			iv.setTag(null);
			iv.setImageDrawable(null);
		}
		iv.setOnClickListener(new IconClickListener(this, position));
		return view;
	}

}
