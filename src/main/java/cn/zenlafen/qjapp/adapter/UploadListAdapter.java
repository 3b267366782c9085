/*
 * Shows a list of uploads: type "1" posts with approve and oppose counts drawn as two proportional
 * bars, and other reports without bars. Each row is built and bound once per position, then
 * cached. Up to three pictures are fetched through ImageLoader, each delivered to its tagged
 * ImageView by its own callback, and tapping the row opens a detail screen through
 * UploadItemClickListener. The constructor casts the context to Activity to measure the screen.
 */
package cn.zenlafen.qjapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.DensityUtils;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadListAdapter extends BaseAdapter {

	List items;
	Context context;
	Map viewCache = new HashMap();
	
	// 单个条目的宽度,用于绘制“具体看法”中的点赞和反对的比
	float itemWidth;
	
	/**
	 * 构造函数
	 * @param items
	 */
	public UploadListAdapter(Context context, List items){
		
		this.items = items;
		this.context = context;
		
		DisplayMetrics metric = new DisplayMetrics();
		
		//计算评论项对应的界面的宽度
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Half the screen width in pixels, divided as integers before widening to float: 1080
		// gives 540, and 1081 also gives 540.
		this.itemWidth = metric.widthPixels / 2;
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
		// convertView is ignored; a row is bound only when first created, so later changes to an
		// item map never reach a row already built.
		View view = (View) viewCache.get(position);
		
		if(view == null){
			
			view = View.inflate(context, R.layout.adapter_uploadlist, null);
			viewCache.put(position, view);
			
			// 多个图片布局
			LinearLayout llUploadlistPic = (LinearLayout) view.findViewById(R.id.ll_uploadlistpics);
			
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_uploadlist);
			ImageView head = (ImageView) view.findViewById(R.id.iv_uploadlist_head);
			ImageView pic1 = (ImageView) view.findViewById(R.id.iv_uploadlist_1);
			ImageView pic2 = (ImageView) view.findViewById(R.id.iv_uploadlist_2);
			ImageView pic3 = (ImageView) view.findViewById(R.id.iv_uploadlist_3);
			TextView name = (TextView) view.findViewById(R.id.tv_uploadlist_name);
			TextView praise = (TextView) view.findViewById(R.id.tv_uploadlist_praise);
			TextView content = (TextView) view.findViewById(R.id.tv_uploadlist_content);
			TextView tvApprove = (TextView) view.findViewById(R.id.tv_uploadlist_approve);
			TextView tvApposition = (TextView) view.findViewById(R.id.tv_uploadlist_apposition);
			TextView approveNum = (TextView) view.findViewById(R.id.tv_uploadlist_approvenum);
			TextView appositionNum = (TextView) view.findViewById(R.id.tv_uploadlist_appositionnum);
			ImageView ivApprove = (ImageView) view.findViewById(R.id.iv_uploadlist_approve);
			ImageView ivApposition = (ImageView) view.findViewById(R.id.iv_uploadlist_apposition);
			RelativeLayout rlApprove = (RelativeLayout) view.findViewById(R.id.rl_uploadlist_approve);
			RelativeLayout rlApposition = (RelativeLayout) view.findViewById(R.id.rl_uploadlist_apposition);
			
			Map item = (Map) items.get(position);
			String id = (String) item.get("id");
			String strType = (String) item.get("type");
			String strContent = (String) item.get("content");
			String strTime = (String) item.get("create_time");
			Integer iApprove = (Integer) item.get("approve_num");
			Integer iApposition = (Integer) item.get("apposition_num");
			Integer iReply = (Integer) item.get("comment_num");
			Integer iState = (Integer) item.get("status");
			List lPic = (List) item.get("pics");
			
			// A missing "pics" entry counts as no pictures, which hides the whole picture strip
			// below.
			if(lPic == null){
				lPic = new ArrayList();
			}
						
			if(strType.equals("1")){
				head.setImageResource(R.drawable.icon_say);
				approveNum.setText(iApprove + "");
				appositionNum.setText(iApposition + "");

				//获取像素，用于设置RelativeLayout的参数
				
				//获取分隔竖线的显示比例宽度
			   	RelativeLayout.LayoutParams paramsV= new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 3), DensityUtils.dip2px(context, 20));
			   	// paramsV is a 3dp by 20dp stub for a zero count, and paramsH below is a full
			   	// itemWidth bar; both are vertically centered 60dp from the left.
			   	paramsV.addRule(RelativeLayout.CENTER_VERTICAL);
			   	paramsV.setMargins(DensityUtils.dip2px(context, 60), 0, 0, 0);
			   	
			   	RelativeLayout.LayoutParams paramsH= new RelativeLayout.LayoutParams((int)itemWidth, DensityUtils.dip2px(context, 20));
			   	paramsH.addRule(RelativeLayout.CENTER_VERTICAL);
			   	paramsH.setMargins(DensityUtils.dip2px(context, 60), 0, 0, 0);
			   	
			   	// Both zero gives two stubs; exactly one zero gives that count a stub and the
			   	// other the full bar.
			   	if(iApposition == 0 && iApprove == 0){
			   		//都为0时
			   		tvApposition.setLayoutParams(paramsV);
			   		tvApprove.setLayoutParams(paramsV);
			   	}else if(iApposition == 0 && iApprove != 0){
			   		//反对为零，赞为分母，指定反对为最短
			   		tvApposition.setLayoutParams(paramsV);
			   		tvApprove.setLayoutParams(paramsH);
			   	}else if(iApposition != 0 && iApprove == 0){
			   		//赞为0，反对数为分母，赞设为最短
			   		tvApposition.setLayoutParams(paramsH);
			   		tvApprove.setLayoutParams(paramsV);
			   	}else if(iApposition != 0 && iApprove != 0){
			   		// The larger count gets the full bar and the smaller one a share of it:
			   		// approve 30 and oppose 60 with itemWidth 540 give oppose 540 pixels and
			   		// approve 540*30/60 = 270.
			   		float newWidth;
			   		//两者都不为零
			   		if(iApposition > iApprove) {//反对是赞的分母
			   			tvApposition.setLayoutParams(paramsH);
			   			// float times Integer keeps float arithmetic, so the ratio is not
			   			// truncated until the cast to int.
			   			newWidth = itemWidth * iApprove / iApposition;
			   			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int)newWidth, DensityUtils.dip2px(context, 20));
			   			p.addRule(RelativeLayout.CENTER_VERTICAL);
			   			p.setMargins(DensityUtils.dip2px(context, 60), 0, 0, 0);
			   			tvApprove.setLayoutParams(p);
			   		} else {//赞是反对的分母
			   			tvApprove.setLayoutParams(paramsH);
			   			newWidth = itemWidth * iApposition / iApprove;
			   			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int)newWidth, DensityUtils.dip2px(context, 20));
			   			p.addRule(RelativeLayout.CENTER_VERTICAL);
			   			p.setMargins(DensityUtils.dip2px(context, 60), 0, 0, 0);
			   			tvApposition.setLayoutParams(p);
			   		}
			   	}
			}else{
				// Non-"1" items get the other icon and drop both count rows with GONE, so the rows
				// take no space.
				head.setImageResource(R.drawable.icon_bl);
				rlApprove.setVisibility(View.GONE);
				rlApposition.setVisibility(View.GONE);
			}
			
			// The name is hidden but keeps its space, and the praise field shows comment_num
			// rather than a praise count.
			name.setVisibility(View.INVISIBLE);
			praise.setText(iReply + "");
			content.setText(strContent);
			
			if (lPic.size() > 0) {
				String picUrl = (String) lPic.get(0);
				// A null or empty first URL loads nothing but leaves the first slot visible with
				// its layout content.
				if (null != picUrl && !picUrl.equals("")) {
					// Each URL tag lets that slot's callback find its ImageView inside this row.
					pic1.setTag(picUrl);

					ImageRequest imageRequest = new ImageRequest();
					imageRequest.url = picUrl;
					imageRequest.callback = new UploadPic1ImageCallback(this, view);

					ImageLoader.getInstance().loadImage(imageRequest);
				}
			} else {
				// 清除其他图片信息
				llUploadlistPic.setVisibility(View.GONE);
			}

			if (lPic.size() > 1) {
				String picUrl = (String) lPic.get(1);
				if (null != picUrl && !picUrl.equals("")) {
					pic2.setTag(picUrl);

					ImageRequest imageRequest = new ImageRequest();
					imageRequest.url = picUrl;
					imageRequest.callback = new UploadPic2ImageCallback(this, view);

					ImageLoader.getInstance().loadImage(imageRequest);
				} else {
					// INVISIBLE hides the slot while keeping its space in the strip.
					pic2.setVisibility(View.INVISIBLE);
				}
			} else {
				// 清除其他图片信息
				pic2.setVisibility(View.INVISIBLE);
				pic3.setVisibility(View.INVISIBLE);
			}
			
			if (lPic.size() > 2) {
				String picUrl = (String) lPic.get(2);
				if (null != picUrl && !picUrl.equals("")) {
					pic3.setTag(picUrl);

					ImageRequest imageRequest = new ImageRequest();
					imageRequest.url = picUrl;
					imageRequest.callback = new UploadPic3ImageCallback(this, view);

					ImageLoader.getInstance().loadImage(imageRequest);
				} else {
					pic3.setVisibility(View.INVISIBLE);
				}
			}else{
				pic3.setVisibility(View.INVISIBLE);
			}
			
			// 查看详情
			ll.setOnClickListener(new UploadItemClickListener(this, strType, id));
		}
		
		return view;
	}
}
