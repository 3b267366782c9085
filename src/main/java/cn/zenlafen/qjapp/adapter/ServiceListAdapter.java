/*
 * Adapter that turns each map in items into a square cell with a picture, a name and a link that
 * opens in WebViewActivity. Cells are built once per position and cached in viewCache. The picture
 * arrives later through ServiceImageCallback, which finds it by its URL tag.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceListAdapter extends BaseAdapter {

	Context context;
	
	List items;
	
	/**
	 * Maps a position to its built cell; a cached cell is returned unchanged, and convertView is
	 * ignored.
	 */
	Map viewCache = new HashMap();
	
	/**
	 * 构造函数
	 * @param context
	 * @param items
	 */
	public ServiceListAdapter(Context context,List items){
		this.context=context;
		this.items=items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0:items.size();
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
		
		View view = (View) viewCache.get(position);
		
		if (view==null){
			View itemView = View.inflate(context, R.layout.adapter_servicelist, null);
			
			viewCache.put(position, itemView);
			
			ImageView iv_pic = (ImageView) itemView.findViewById(R.id.iv_service_adapter);
			TextView tv_name = (TextView) itemView.findViewById(R.id.tv_service_adapter);
			LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.ll_service_adapter);
			
			Map map = (Map) items.get(position);
			
			String pic = (String) map.get("pic"); // 图片
			String url = (String) map.get("url"); // 链接
			String name = (String) map.get("name"); // 名字
			
			tv_name.setText(name);
			
			// 下载图片
			if (pic!=null&&!pic.equals("")) {
				// The tag is set before loadImage so the callback can find this ImageView by URL.
				iv_pic.setTag(pic);
				
				ImageRequest request = new ImageRequest();
				request.url = pic;
				request.callback = new ServiceImageCallback(this, itemView);
				
				ImageLoader.getInstance().loadImage(request);
				
			}
			
			// The click listener sits on the LinearLayout, not on the whole item view.
			ll.setOnClickListener(new ServiceItemClickListener(this, url, name));
			
			WindowManager wm = (WindowManager) this.context
					.getSystemService(Context.WINDOW_SERVICE);

			// Each side of the cell is a third of the default display width, rounded down by
			// integer division: 1080 gives 360 by 360, and 1000 gives 333 by 333.
			int width = wm.getDefaultDisplay().getWidth();
			ll.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
			
			view=itemView;
		}
		
		return view;
	}
	
}
