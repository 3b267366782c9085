/*
 * Binds a list of item maps to rows showing a picture, name, price, time span and praise count.
 * Each row is built once per position and kept in viewCache. Tapping the count hands off to
 * MsPraiseClickListener, and the reply to that request comes back through MsPraiseHandler, which
 * updates the item map and calls notifyDataSetChanged. The fields selectedPosition, praiseDone,
 * requestParams and responseJson carry state between these three classes, and the handler relies
 * on the position the click stored.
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

public class MsListAdapter extends BaseAdapter {

	List items;
	Context context;
	Handler handler;
	JSONObject requestParams;
	JSONObject responseJson;
	
	/**
	 * Set by the praise click to the row being toggled; the handler and getView read it to know
	 * which row to update.
	 */
	int selectedPosition;
	LoadingDialog progressHelper;
	/**
	 * Maps a position to its row view; convertView is ignored, and nothing shown here removes
	 * entries, so every row built stays referenced by the adapter.
	 */
	Map viewCache = new HashMap();
	ToastHelper toastHelper;
	
	// 标识请求是否结束
	boolean praiseDone = false;
	
	/**
	 * 构造函数
	 * @param context
	 * @param items
	 */
	public MsListAdapter(Context context, List items){
		
		this.items = items;
		this.context = context;
				
		progressHelper = new LoadingDialog(context);
		toastHelper = new ToastHelper(context);
		handler = new MsPraiseHandler(this);
	}
	
	
	@Override
	public int getCount() {
		return (items == null ? 0 : items.size());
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = (View) viewCache.get(position);

		if (view == null) {
			view = View.inflate(context, R.layout.adapter_mslist, null);
			viewCache.put(position, view);
		} else {
			// A cached row is returned untouched unless a praise toggle has succeeded and this is
			// the toggled row, in which case it is rebound below with the new count.
			if (!praiseDone || selectedPosition != position) {
				return view;
			}
		}

		ImageView pic = (ImageView) view.findViewById(R.id.iv_ms_adapter);
		TextView name = (TextView) view.findViewById(R.id.tv_ms_adapter_name);
		TextView price = (TextView) view.findViewById(R.id.tv_ms_adapter_price);
		TextView time = (TextView) view.findViewById(R.id.tv_ms_adapter_time);
		TextView praisenum = (TextView) view
				.findViewById(R.id.tv_ms_adapter_praisenum);

		// 开始与结束时间
		TextView startTime = (TextView) view
				.findViewById(R.id.tv_ms_adapter_start_time);
		TextView endTime = (TextView) view
				.findViewById(R.id.tv_ms_adapter_end_time);
		
		Map item = (Map) items.get(position);
		final String id = (String) item.get("id");
		String strName = (String) item.get("name");
		final String strPic = (String) item.get("pic");
		Integer iPrice = (Integer) item.get("price");
		
		String strStartTime = (String) item.get("start_time");
		String strEndTime = (String) item.get("end_time");
		Integer iPraiseNum = (Integer) item.get("praise_num");

		name.setText(strName);
		// Concatenating with "" turns a missing price into the text "null" rather than throwing.
		price.setText(iPrice + "");
		time.setText(strStartTime + " —— " + strEndTime);

		try {
			String[] arrStartTime = strStartTime.split("-");
			String[] arrEndTime = strEndTime.split("-");

			// For a value shaped "YYYY-MM-DD hh:mm" the parts are year, month and "DD hh:mm", and
			// every space in that last part becomes 日; a null value or fewer than three parts
			// throws, the exception is swallowed, and both fields keep their previous text.
			String startTimeText = "开始时间：" + arrStartTime[0] + "年"
					+ arrStartTime[1] + "月" + arrStartTime[2].replace(' ', '日');
			String endTimeText = "结束时间：" + arrEndTime[0] + "年"
					+ arrEndTime[1] + "月" + arrEndTime[2].replace(' ', '日');
			
			startTime.setText(startTimeText);
			endTime.setText(endTimeText);
		} catch (Exception e) {
		}

		praisenum.setText(iPraiseNum + "");
		praisenum.setOnClickListener(new MsPraiseClickListener(this, position));

		// 图片加载回调
		if (strPic != null && !strPic.equals("")) {
			// The URL tag is what MsImageCallback searches for inside this row when the download
			// finishes.
			pic.setTag(strPic);

			ImageRequest imageRequest = new ImageRequest();
			imageRequest.url = strPic;
			imageRequest.callback = new MsImageCallback(this, view);

			ImageLoader.getInstance().loadImage(imageRequest);
		}

		// 查看详情
		pic.setOnClickListener(new MsDetailClickListener(this, id, strPic));
		return view;
	}
}
