/*
 * Builds the kj item list. Each position is inflated once into viewCache and bound with name,
 * stock, period, praise count and picture; afterwards only the row at praisePosition is bound
 * again, after a successful praise reply. KjPraiseClickListener sends praise requests, and
 * KjPraiseHandler applies the reply to the item map and redraws; tapping the picture opens the
 * detail screen. The adapter holds the dialog, toast, handler and request state those helpers
 * share.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KjListAdapter extends BaseAdapter {
	
	Context context;
	ToastHelper toast;
	List kjList;
	Handler handler;
	/**
	 * Keyed by position; convertView is never used.
	 */
	Map viewCache = new HashMap();
	LoadingDialog loadingDialog;
	boolean needRefresh = false;
	JSONObject praiseRequest;
	/**
	 * Last reply JSON, stored by KjPraiseHandler.
	 */
	JSONObject praiseResponse;
	/**
	 * Row of the pending praise request, written by the click listener and read by the handler and
	 * getView.
	 */
	int praisePosition;
	
	public KjListAdapter(Context context,List kjList) {
		this.kjList = kjList;
		this.context = context;
        this.loadingDialog = new LoadingDialog(context);
        this.toast = new ToastHelper(context);
        this.handler = new KjPraiseHandler(this);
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
		View view = (View) viewCache.get(position);
		if(view == null){
			view = View.inflate(context, R.layout.adapter_kjlist, null);
			viewCache.put(position, view);
		}else if(!needRefresh || praisePosition != position){
			return view;
		}
		
		ImageView imageView = (ImageView)view.findViewById(R.id.iv_kj_adapter);     //图片区控件
		TextView nameView = (TextView)view.findViewById(R.id.tv_kj_adapter_name);	//名称控件
		TextView stockView = (TextView)view.findViewById(R.id.tv_kj_adapter_stock);//库存控件
		TextView timeView = (TextView)view.findViewById(R.id.tv_kj_adapter_time);//水平时间控件
		TextView praiseView = (TextView)view.findViewById(R.id.tv_kj_adapter_praisenum);//点赞控件
		TextView start_timeView = (TextView)view.findViewById(R.id.tv_kj_adapter_start_time);//开始时间控件
		TextView end_timeView = (TextView)view.findViewById(R.id.tv_kj_adapter_end_time);//结束时间控件
		
		Map item = (Map) kjList.get(position); //取出映射
		//解析数据
		String id = (String) item.get("id");
		String name = (String) item.get("name");
		String pic = (String) item.get("pic");
		Integer stock = (Integer) item.get("stock");
		String start_time = (String) item.get("start_time");
		String end_time = (String) item.get("end_time");
		Integer praiseNum = (Integer) item.get("praise_num");
		
		
		//填充数据
		
		nameView.setText(name);
		stockView.setText("库存 "+ stock);
		timeView.setText(start_time+" —— "+end_time);
		// Each time is split on '-' into three parts, and the space after the day becomes the day
		// character. A null time or fewer than three parts throws and is caught silently, and any
		// label not yet set keeps its layout text.
		try {
			String[] times = start_time.split("-");
			String[] times1 = end_time.split("-");
			start_timeView.setText("开始时间："+times[0]+"年"+times[1]+"月"+times[2].replace(' ', '日'));
			end_timeView.setText("结束时间："+times1[0]+"年"+times1[1]+"月"+times1[2].replace(' ', '日'));
		} catch (Exception e) {
		}

		
		// Concatenation avoids setText's resource-id overload for the Integer.
		praiseView.setText(""+praiseNum);

		//点赞方法
		praiseView.setOnClickListener(new KjPraiseClickListener(this,position));
		//加载图片
		if(pic != null && !pic.equals("")){
			// KjImageCallback finds this ImageView by the URL tag.
			imageView.setTag(pic);
			ImageRequest ir = new ImageRequest();
			ir.url = pic;
			ir.callback = new KjImageCallback(this,view);
			ImageLoader.getInstance().loadImage(ir);
		}
		
		//监听点击事件
		imageView.setOnClickListener(new KjItemClickListener(this,id,name,pic));
		
		
		return view;
	}
	


}
