/*
 * List adapter that turns each map in items into a news row showing title, formatted time and read
 * count, starts the picture download and opens the news on click. Rows are built once per position
 * and kept in viewCache, so later getView calls return that same view. NewsImageCallback later
 * finds the row's ImageView again through its URL tag.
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
import cn.zenlafen.qjapp.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListAdapter extends BaseAdapter {

	/**
	 * Each element is cast to a Map holding news_id, title, pic and create_time as Strings and
	 * read_num as an Integer.
	 */
	List items;
	
	/**
	 * Maps a position to its built row; it is never cleared, so rows already built keep their
	 * first contents.
	 */
	Map viewCache = new HashMap();
	
	Context context;
	
	public NewsListAdapter(Context context,List items){
		this.items=items;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return items == null ?0:items.size();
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
		
		// convertView is ignored; a cached row for this position is returned without rebinding.
		View view = (View) viewCache.get(position);
		
		if (view==null) {
			View itemView = View.inflate(context, R.layout.adapter_newslist, null);
			
			this.viewCache.put(position, itemView);
			
			ImageView iv_pic = (ImageView) itemView.findViewById(R.id.iv_news_adapter);
			
			TextView tv_title = (TextView) itemView.findViewById(R.id.tv_news_adapter_content);
			TextView tv_time = (TextView) itemView.findViewById(R.id.tv_news_adapter_time);
			TextView tv_readnum = (TextView) itemView.findViewById(R.id.tv_news_adapter_readnum);
			
			
			Map itemMap = (Map) items.get(position);
			
			String newsId = (String) itemMap.get("news_id"); // 新闻id
			String title = (String) itemMap.get("title"); // 标题
			String pic = (String) itemMap.get("pic"); // 图片地址
			
			String createTime = (String) itemMap.get("create_time"); // 创建时间
			
			Integer read_num = (Integer) itemMap.get("read_num"); // 阅读数量
			
			tv_title.setText(title);
			tv_time.setText(TimeUtils.formatTime(createTime));
			// String concatenation: read_num 12 gives "12阅读", and a missing read_num gives
			// "null阅读".
			tv_readnum.setText(read_num+"阅读");
			
			// 下载图片
			if (pic!=null&&!pic.equals("")) {
				// The tag is set before loadImage so NewsImageCallback can locate this ImageView
				// by URL when the bitmap arrives.
				iv_pic.setTag(pic);
				
				ImageRequest request = new ImageRequest();
				request.url = pic;
				request.callback = new NewsImageCallback(this, itemView);
				
				ImageLoader.getInstance().loadImage(request);
			}
			
			itemView.setOnClickListener(new NewsItemClickListener(this, newsId, pic, title));
			
			view=itemView;
		}
		
		return view;
	}
	
}
