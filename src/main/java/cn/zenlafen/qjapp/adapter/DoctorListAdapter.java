/*
 * Supplies doctor list rows from maps carrying doctor_id, title, pic, create_time and praise_num.
 * Each position is inflated and filled once, kept in viewCache and returned on every later call.
 * Because of this, convertView is never used, and rows are not rebound if data changes. The
 * picture loads through ImageLoader into a DoctorImageCallback, which sizes it from screenWidth,
 * and a tap opens the doctor's detail screen.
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
import cn.zenlafen.qjapp.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorListAdapter extends BaseAdapter{
	
	Map viewCache = new HashMap();
	List data;
	Context context;
	/**
	 * Display width in pixels, read once at construction; DoctorImageCallback scales pictures to
	 * it.
	 */
	int screenWidth;
	
	public DoctorListAdapter(Context context,List data){
		this.data = data;
		this.context = context;
		WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through the adapter; getView reads each row's values from data
		// directly.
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
			view = View.inflate(context, R.layout.adapter_doctorlist, null);
			viewCache.put(position, view);
			
			ImageView iv = (ImageView)view.findViewById(R.id.iv_adapter_doctorlist);
			TextView tvtitle = (TextView)view.findViewById(R.id.tv_doctor_adapter_title);
			TextView tvTime = (TextView)view.findViewById(R.id.tv_doctor_adapter_time);
			TextView tvPrainNum = (TextView)view.findViewById(R.id.tv_doctor_adapter_praisenum);
			Map map = (Map)data.get(position);
			final String id = (String)map.get("doctor_id");
			String title = (String)map.get("title");
			String pic = (String)map.get("pic");
			String time = (String)map.get("create_time");
			// praise_num must be an Integer in the map; if it is missing, the string concatenation
			// below shows the text "null".
			Integer praise_num = (Integer)map.get("praise_num");
			tvtitle.setText(title);
			tvTime.setText(TimeUtils.formatTime(time));
			tvPrainNum.setText(praise_num + "");
			if(pic != null && !pic.equals("")){
				// The url tag is how DoctorImageCallback finds this ImageView within the row when
				// the load completes.
				iv.setTag(pic);
				ImageRequest imageRequest = new ImageRequest();
				imageRequest.url = pic;
				imageRequest.callback = new DoctorImageCallback(this, view);
				ImageLoader.getInstance().loadImage(imageRequest);
			}
			view.setOnClickListener(new DoctorClickListener(this, id));
		}
		return view;
	}
}
