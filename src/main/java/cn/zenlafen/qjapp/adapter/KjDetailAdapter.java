/*
 * Lists kjList entries with avatar, nickname, current price and discount. Each position is
 * inflated and bound once, on its first getView call, and is served from viewCache after that.
 * Avatars load asynchronously, and KjDetailHeadCallback places each bitmap by the URL tag set
 * here. A null list counts as empty.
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

public class KjDetailAdapter extends BaseAdapter {
	
	Context context;
	List kjList;
	Map viewCache = new HashMap();
	
	public KjDetailAdapter(Context context,List kjList) {
		this.kjList = kjList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return kjList == null ? 0 : kjList.size();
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
		// A cached row is returned without rebinding, so later edits to an entry already shown do
		// not appear.
		View view = (View) viewCache.get(position);
		if(view == null){
			view = View.inflate(context, R.layout.adapter_kjdetail, null);
			viewCache.put(position, view);
		}else{
			return view;
		}
		
		ImageView imageView = (ImageView)view.findViewById(R.id.iv_adapter_kjdetail);            //出价的头像
		TextView nameView = (TextView)view.findViewById(R.id.tv_adapter_kjdetail_name);			//出价的名字
		TextView currentView = (TextView)view.findViewById(R.id.tv_adapter_kjdetail_current);	//当前出价
		TextView cutView = (TextView)view.findViewById(R.id.tv_adapter_kjdetail_cut);            //砍掉的价
		
		Map item = (Map) kjList.get(position);
		String user_head = (String) item.get("user_head");
		String nickname = (String) item.get("user_nick");
		Integer discount = (Integer) item.get("discount");
		Integer price = (Integer) item.get("price");
		
		nameView.setText(nickname);
		// Concatenation turns the Integers into text instead of using setText's resource-id
		// overload.
		currentView.setText(""+price);
		cutView.setText(""+discount);
		
		//加载头像图片
		if(user_head != null && !user_head.equals("")){
			// KjDetailHeadCallback searches this row for the tag, so the bitmap reaches this
			// ImageView.
			imageView.setTag(user_head);
			ImageRequest ir = new ImageRequest();
			ir.url = user_head;
			ir.callback = new KjDetailHeadCallback(this,view);
			ImageLoader.getInstance().loadImage(ir);
			
		}	
		
		return view;
	}
	


}
