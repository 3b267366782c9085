/*
 * Supplies item rows from maps with item_id, name, pic, url, create_time and read_num, building
 * each position once and serving it from viewCache afterwards. The name, shortened time and read
 * count fill the text views. The thumbnail loads through ImageLoader into an ItemImageCallback,
 * and a tap passes the row's values on through ItemClickListener.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemListAdapter extends BaseAdapter{
	
	/**
	 * Rows are never rebound, so changes to data after a position is built do not reach its cached
	 * view.
	 */
	Map viewCache = new HashMap();
	List data;
	Context context;
	
	public ItemListAdapter(Context context,List data){
		this.data = data;
		this.context = context;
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
			view = View.inflate(context, R.layout.adapter_itemlist, null);
			viewCache.put(position, view);
			
			ImageView iv = (ImageView)view.findViewById(R.id.iv_item_adapter);
			TextView tvtitle = (TextView)view.findViewById(R.id.tv_item_adapter_content);
			TextView tvTime = (TextView)view.findViewById(R.id.tv_item_adapter_time);
			TextView tvReadNum = (TextView)view.findViewById(R.id.tv_item_adapter_readnum);
			Map map = (Map)data.get(position);
			final String id = (String)map.get("item_id");
			final String name = (String)map.get("name");
			String pic = (String)map.get("pic");
			final String url = (String)map.get("url");
			String time = (String)map.get("create_time");
			// read_num must be an Integer; a missing value is shown as the text "null".
			final Integer readNum = (Integer)map.get("read_num");
			tvtitle.setText(name);
			// create_time must be non-null and at least 16 characters long, and only its first 16
			// characters are shown.
			tvTime.setText(time.substring(0, 16));
			tvReadNum.setText(readNum + "");
			if(pic != null && !pic.equals("")){
				iv.setTag(pic);
				ImageRequest imageRequest = new ImageRequest();
				imageRequest.url = pic;
				imageRequest.callback = new ItemImageCallback(this, view);
				ImageLoader.getInstance().loadImage(imageRequest);
			}
			view.setOnClickListener(new ItemClickListener(this,url,readNum,id,name));
		}
		return view;
	}
}
