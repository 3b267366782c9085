/*
 * Binds each complaint map built by UploadListHandler to a row. A row gets text fields, the
 * comment count, two comparison bars, and image requests for the head and up to three pictures.
 * Each row is built once per position and cached. Image loads finish through callbacks that search
 * that cached row by URL tag. The bars are sized from halfWidth, which the constructor takes once
 * from the screen width; heights and margins are in dp, converted through DensityUtils.
 */
package cn.zenlafen.qjapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.DensityUtils;
import cn.zenlafen.qjapp.utils.ImageRequest;
import cn.zenlafen.qjapp.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploaded complaint list: author, content, up to three pictures, and two bars whose lengths
 * compare the approve and apposition counts.
 */
public class ComplaintListAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, because the constructor casts it to reach the window manager.
	 */
	Context context;
	
	/**
	 * Stored by reference, not copied. It is the list UploadListHandler appends to, so new pages
	 * show up here.
	 */
	List items;
	
	/**
	 * Rows are inflated and bound once per position and kept for the adapter's life. convertView
	 * is not used.
	 */
	Map viewCache = new HashMap();
	
	float halfWidth;
	
	public ComplaintListAdapter(Context context,List items){
		
		this.items=items;
		this.context=context;
		
		WindowManager wm = ((Activity)context).getWindowManager();
		
		DisplayMetrics metrics = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(metrics);  
		// widthPixels is an int, so the division is integer division. A width of 1081 px gives
		// 540, not 540.5.
		halfWidth = metrics.widthPixels/2;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0:items.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0. getView reads items directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The cache key is the boxed position. Each position keeps the first row built for it,
		// even if its item later changes.
		View view = (View) viewCache.get(position);
		
		if (view==null) {
			View itemView = View.inflate(context, R.layout.adapter_uploadlist, null);
			
			// Stored under its position before binding. Later calls for this position return it
			// without binding again.
			viewCache.put(position, itemView);
			
			LinearLayout ll_item = (LinearLayout) itemView.findViewById(R.id.ll_uploadlist);
			LinearLayout ll_pics = (LinearLayout) itemView.findViewById(R.id.ll_uploadlistpics);
			
			ImageView iv_head = (ImageView) itemView.findViewById(R.id.iv_uploadlist_head);
			// Picture slots are filled in order from pics, index 0 to 2. Entries past the third
			// are ignored.
			ImageView iv_pic1 = (ImageView) itemView.findViewById(R.id.iv_uploadlist_1);
			ImageView iv_pic2 = (ImageView) itemView.findViewById(R.id.iv_uploadlist_2);
			ImageView iv_pic3 = (ImageView) itemView.findViewById(R.id.iv_uploadlist_3);
			
			TextView tv_name = (TextView) itemView.findViewById(R.id.tv_uploadlist_name);
			TextView tv_praise = (TextView) itemView.findViewById(R.id.tv_uploadlist_praise);
			TextView tv_content = (TextView) itemView.findViewById(R.id.tv_uploadlist_content);
			TextView tv_approve_content = (TextView) itemView.findViewById(R.id.tv_uploadlist_approve);
			TextView tv_apposition_content = (TextView) itemView.findViewById(R.id.tv_uploadlist_apposition);
			
			TextView tv_approve = (TextView) itemView.findViewById(R.id.tv_uploadlist_approvenum);
			TextView tv_apposition = (TextView) itemView.findViewById(R.id.tv_uploadlist_appositionnum);
			
			ImageView iv_approve = (ImageView) itemView.findViewById(R.id.iv_uploadlist_approve);
			ImageView iv_apposition = (ImageView) itemView.findViewById(R.id.iv_uploadlist_apposition);
			
			Map itemMap = (Map) items.get(position);
			
			String complaint_id = (String) itemMap.get("complaint_id");
			String userHead = (String) itemMap.get("user_head"); // 用户头像
			String userNick = (String) itemMap.get("user_nick"); // 用户名称
			
			String content = (String) itemMap.get("content"); // 内容
			
			String createTime = (String) itemMap.get("create_time"); // 创建时间
			
			// These are unboxed in the comparisons below, so all three counts must be present in
			// the map.
			Integer approveNum = (Integer) itemMap.get("approve_num");
			Integer appositionNum = (Integer) itemMap.get("apposition_num");
			Integer commentNum = (Integer) itemMap.get("comment_num");
			
			String isJoin = (String) itemMap.get("isjoin"); // 是否参与
			
			List pics = (List) itemMap.get("pics"); // 图片地址
			
			// A missing list counts as no pictures, which hides the picture strip.
			if(pics==null){
				pics = new ArrayList();
			}
			
			tv_name.setText(userNick);
			// tv_praise shows the comment count.
			tv_praise.setText(commentNum+"");
			tv_content.setText(content);
			
			tv_approve.setText(approveNum+"");
			tv_apposition.setText(appositionNum+"");

			// Bar for a zero count: 3 dp wide and 20 dp high, 60 dp from the left, centred
			// vertically. Both views may share this one object.
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 3), DensityUtils.dp2px(context, 20));
			layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams1.setMargins(DensityUtils.dp2px(context, 60), 0, 0, 0);

			// Full-length bar: halfWidth wide, with the same height and margin.
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int)halfWidth, DensityUtils.dp2px(context, 20));
			layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams2.setMargins(DensityUtils.dp2px(context, 60), 0, 0, 0);
			
			// The four cases cover zero and non-zero counts. A zero count gets the 3 dp stub, and
			// a lone non-zero count gets the full bar.
			if (appositionNum==0&&approveNum==0) {
				tv_apposition_content.setLayoutParams(layoutParams1);
				tv_approve_content.setLayoutParams(layoutParams1);
			} else if (appositionNum==0&&approveNum!=0) {
				tv_apposition_content.setLayoutParams(layoutParams1);
				tv_approve_content.setLayoutParams(layoutParams2);
			} else if (appositionNum!=0&&approveNum==0) {
				tv_apposition_content.setLayoutParams(layoutParams2);
				tv_approve_content.setLayoutParams(layoutParams1);
			} else if(appositionNum!=0&&approveNum!=0){
				// The larger count gets the full bar and the other is scaled against it. Equal
				// counts both get the full bar through the else branch.
				if (appositionNum>approveNum) {
					tv_apposition_content.setLayoutParams(layoutParams2);
					
					// For example, halfWidth 540 with approve 3 and apposition 6 gives 3*540/6 =
					// 270 px.
					int bl_approve = (int) (approveNum*halfWidth/appositionNum);
					
					RelativeLayout.LayoutParams layoutParams_approve1 = new RelativeLayout.LayoutParams(bl_approve, DensityUtils.dp2px(context, 20));
					layoutParams_approve1.addRule(RelativeLayout.CENTER_VERTICAL);
					layoutParams_approve1.setMargins(DensityUtils.dp2px(context, 60), 0, 0, 0);
					
					tv_approve_content.setLayoutParams(layoutParams_approve1);
				} else {
					tv_approve_content.setLayoutParams(layoutParams2);
					
					// For example, halfWidth 540 with approve 8 and apposition 2 gives 2*540/8 =
					// 135 px. Equal counts give 540.
					int bl_apposition = (int) (appositionNum*halfWidth/approveNum);
					
					RelativeLayout.LayoutParams layoutParams_apposition1 = new RelativeLayout.LayoutParams(bl_apposition, DensityUtils.dp2px(context, 20));
					layoutParams_apposition1.addRule(RelativeLayout.CENTER_VERTICAL);
					layoutParams_apposition1.setMargins(DensityUtils.dp2px(context, 60), 0, 0, 0);
					
					tv_apposition_content.setLayoutParams(layoutParams_apposition1);
				}
			}

			//下载头像
			if (userHead!=null&&!userHead.equals("")) {
				
				// The tag is the URL itself, which is how ComplaintHeadImageCallback finds this
				// view when the bitmap arrives.
				iv_head.setTag(userHead);
				
				// A null or empty URL skips the request and leaves the head view untouched.
				ImageRequest request = new ImageRequest();
				request.url = userHead;
				request.callback = new ComplaintHeadImageCallback(this, itemView);
				
				ImageLoader.getInstance().loadImage(request);
				
			}

			// 下载照片
			if (pics.size()>0) {
				// If the first URL is empty, slot 1 is neither filled nor hidden; it stays visible
				// with no request made.
				String pic1 = (String) pics.get(0);
				
				if (pic1!=null&&!pic1.equals("")) {
					iv_pic1.setTag(pic1);
					
					ImageRequest request = new ImageRequest();
					request.url = pic1;
					request.callback = new ComplaintPic1ImageCallback(this, itemView);
					
					ImageLoader.getInstance().loadImage(request);
					
				} 
			}else{
				// No pictures at all hides the whole strip, not just the slots.
				ll_pics.setVisibility(View.GONE);
			}
			
			if (pics.size()>1) {
				String pic2 = (String) pics.get(1);
				
				if (pic2!=null&&!pic2.equals("")) {
					iv_pic2.setTag(pic2);
					
					ImageRequest request = new ImageRequest();
					request.url = pic2;
					request.callback = new ComplaintPic2ImageCallback(this, itemView);
					
					ImageLoader.getInstance().loadImage(request);
					
				} else {
					// An empty second URL hides only slot 2. Slot 3 is decided separately below.
					iv_pic2.setVisibility(View.INVISIBLE);
				}
			}else{
				// With fewer than two pictures, slots 2 and 3 go INVISIBLE. They keep their space,
				// so the first picture does not move.
				iv_pic2.setVisibility(View.INVISIBLE);
				iv_pic3.setVisibility(View.INVISIBLE);
			}
			
			if (pics.size()>2) {
				String pic3 = (String) pics.get(2);
				
				if (pic3!=null&&!pic3.equals("")) {
					iv_pic3.setTag(pic3);
					
					ImageRequest request = new ImageRequest();
					request.url = pic3;
					request.callback = new ComplaintPic3ImageCallback(this, itemView);
					
					ImageLoader.getInstance().loadImage(request);
					
				} else {
					iv_pic3.setVisibility(View.INVISIBLE);
				}
			}else{
				iv_pic3.setVisibility(View.INVISIBLE);
			}
			
			// A tap on the row passes its complaint_id to ComplaintDetailClickListener.
			itemView.setOnClickListener(new ComplaintDetailClickListener(this, complaint_id));
			
			view=itemView;
		}
		
		return view;
	}
	
}
