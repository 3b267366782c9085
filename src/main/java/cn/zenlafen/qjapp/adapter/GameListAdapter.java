/*
 * Builds game list rows from maps with name, pic and url, filling each position once and returning
 * the cached view afterwards. The name labels the row. The picture loads through ImageLoader into
 * a GameImageCallback, which scales it to screenWidth. A tap opens the url in a web view through
 * GameClickListener.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameListAdapter extends BaseAdapter{

	/**
	 * Maps boxed positions to their row views for the adapter's lifetime, and getView uses this
	 * cache instead of convertView.
	 */
	Map viewCache = new HashMap();
	List data;
	Context context;
	int screenWidth;
	
	public GameListAdapter(Context context,List data){
		this.data = data;
		this.context = context;
		WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		// Read only here, so a later change in display width does not reach pictures scaled
		// afterwards.
		screenWidth = wm.getDefaultDisplay().getWidth();
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
		View view = (View)viewCache.get(position);
		if(view == null){
			view = View.inflate(context, R.layout.adapter_gamelist, null);
			viewCache.put(position, view);
			
			ImageView iv = (ImageView)view.findViewById(R.id.iv_adapter_gamelist);
			TextView tvName = (TextView)view.findViewById(R.id.tv_adapter_gamelist);
			Map map = (Map)data.get(position);
			String name = (String)map.get("name");
			String pic = (String)map.get("pic");
			String url = (String)map.get("url");
			tvName.setText(name);
			// Without a pic, no load is queued and the ImageView keeps its layout default.
			if(pic != null && !pic.equals("")){
				iv.setTag(pic);
				ImageRequest imageRequest = new ImageRequest();
				imageRequest.url = pic;
				imageRequest.callback = new GameImageCallback(this, view);
				ImageLoader.getInstance().loadImage(imageRequest);
			}
			view.setOnClickListener(new GameClickListener(this,url,name));
		}
		return view;
	}
}
