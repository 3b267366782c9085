/*
 * List adapter that builds one order row per map in items, showing product name, price, order
 * status text, shipping details for shipped or received orders, and the product picture. Rows are
 * built once per position and kept in viewCache. ProductImageCallback later fills the picture by
 * its URL tag.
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

public class ProductListAdapter extends BaseAdapter {

	List items;
	
	/**
	 * Maps a position to its built row; a cached row is returned as it is, so its texts are never
	 * refreshed.
	 */
	Map viewCache = new HashMap();
	
	Context context;
	
	public ProductListAdapter(Context context,List items){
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
		
		View view = (View) viewCache.get(position);
		
		if (view==null) {
			View itemView = View.inflate(context, R.layout.adapter_myproductlist, null);
			
			this.viewCache.put(position, itemView);
			
			ImageView iv_pic = (ImageView) itemView.findViewById(R.id.iv_adapter_myproduct);
			
			TextView tv_name = (TextView) itemView.findViewById(R.id.tv_adapter_myproduct_name);
			TextView tv_status = (TextView) itemView.findViewById(R.id.tv_adapter_myproduct_status);
			TextView tv_express_name = (TextView) itemView.findViewById(R.id.tv_adapter_myproduct_express_name);
			TextView tv_express_no = (TextView) itemView.findViewById(R.id.tv_adapter_myproduct_express_no);
			TextView tv_score = (TextView) itemView.findViewById(R.id.tv_adapter_myproduct_score);
			
			Map itemMap = (Map) items.get(position);
			
			String pic = (String) itemMap.get("pic"); // 商品图片
			String name = (String) itemMap.get("name"); // 名称
			Integer price = (Integer) itemMap.get("price"); // 价格

			Integer order_status = (Integer) itemMap.get("order_status"); // 订单状态 0未支付，1未发货，2已发货，3确认收货，4退款，5完成订单
			String express_name = (String) itemMap.get("express_name"); // 物流名称
			String express_no = (String) itemMap.get("express_no"); // 物流单号
			
			tv_name.setText(name);
			// The price Integer is shown through concatenation, so 120 becomes "120" and a missing
			// price becomes "null".
			tv_score.setText(price+"");
			
			// order_status is unboxed here, so a missing value throws NullPointerException. For
			// example, 2 sets "已发货" plus the express name and number, while 4 sets only "已退单".
			switch (order_status) {
			case 0:
				tv_status.setText("未支付");
				break;
			case 1:
				tv_status.setText("待发货");
				break;
			case 2:
				tv_status.setText("已发货");
				tv_express_name.setText(express_name);
				tv_express_no.setText(express_no);
				break;
			case 3:
				tv_status.setText("已收货");
				tv_express_name.setText(express_name);
				tv_express_no.setText(express_no);
				break;
			case 4:
				tv_status.setText("已退单");
				break;
			case 5:
				tv_status.setText("已完");
				break;

			// Codes outside 0 to 5 leave the status text as the layout defines it.
			default:
				break;
			}
			
			// 下载图片
			if (pic!=null&&!pic.equals("")) {
				// The tag must be set before loadImage so the callback can locate this ImageView
				// by URL.
				iv_pic.setTag(pic);
				
				ImageRequest request = new ImageRequest();
				request.url = pic;
				request.callback = new ProductImageCallback(this, itemView);
				
				ImageLoader.getInstance().loadImage(request);
			}
			
			view=itemView;
		}
		
		return view;
	}
	
}
