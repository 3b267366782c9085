/*
 * List adapter that shows each reply map's content and create_time in a row.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenlafen.qjapp.R;

import java.util.List;
import java.util.Map;

public class ReplyListAdapter extends BaseAdapter {

	
	Context context;
	
	List items;
	
	public ReplyListAdapter(Context context,List items){
		this.context=context;
		this.items=items;
		
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		
		// Rows are recycled through convertView rather than cached per position, so both texts are
		// rebound on every call to replace values left from an earlier position.
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.adapter_replylist, null);
		}
		
		// Each item is cast to a Map whose content and create_time are read as Strings.
		Map map = (Map) items.get(position);
		String content = (String) map.get("content");
		String create_time = (String) map.get("create_time");
		
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_adapter_replylist_time);
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_adapter_replylist_content);
		
		// create_time is shown as received, without formatting.
		tv_time.setText(create_time);
		tv_content.setText(content);
		
		return convertView;
	}
	
}
