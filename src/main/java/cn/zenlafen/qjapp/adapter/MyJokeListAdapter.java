/*
 * Shows a list of joke maps, each either text or a voice recording, with the poster's nickname,
 * avatar, time and praise count. Rows are built once per position and cached. Tapping a
 * recording's button makes MyJokeVoiceClickListener load its URL into the adapter's single shared
 * MediaPlayer, which starts playing once prepared. The owner must call releasePlayer when
 * finished, after which the player can no longer be used.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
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

public class MyJokeListAdapter extends BaseAdapter implements MediaPlayer.OnPreparedListener{

	List items;
	Context context;
	Map viewCache = new HashMap();
	/**
	 * One player serves all rows, so starting a recording replaces whichever one was playing.
	 */
	MediaPlayer player;
	
	/**
	 * 构造函数
	 * @param context
	 * @param items
	 */
	public MyJokeListAdapter(Context context, List items){
		
		this.items = items;
		this.context = context;
		
		this.player = new MediaPlayer();
		this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Each voice click replaces this listener with its own, which then forwards to onPrepared
		// here so playback still starts.
		this.player.setOnPreparedListener(this);
	}
	
	public void releasePlayer(){
		player.stop();
		player.release();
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
		// Rows are bound only when first created; later calls return the cached view unchanged, so
		// edits to an item map are not shown.
		View view = (View) viewCache.get(position);
		
		if(view == null){
			view = View.inflate(context, R.layout.adapter_myjokelist, null);
			viewCache.put(position, view);
			
			ImageView head = (ImageView) view.findViewById(R.id.iv_myjokelist_head);
			TextView name = (TextView) view.findViewById(R.id.tv_myjokelist_name);
			TextView time = (TextView) view.findViewById(R.id.tv_myjokelist_time);
			TextView content = (TextView) view.findViewById(R.id.tv_myjokelist_content);
			TextView praise = (TextView) view.findViewById(R.id.tv_myjokelist_praisenum);
			TextView record = (TextView) view.findViewById(R.id.tv_myjokelist_record);
			
			Map item = (Map) items.get(position);
			String id = (String) item.get("joke_id");
			String type = (String)item.get("type");
			String strContent = (String) item.get("content");
			Integer iPraiseNum = (Integer) item.get("praise_num");
			String strTime = (String) item.get("create_time");
			String strHead = (String) item.get("user_head");
			
			name.setText((String) item.get("user_nick"));
			
			// For type "1" the content field holds the recording URL rather than text, and the
			// text view is hidden but keeps its space.
			if(type.equals("1")){
				// 录音类型
				content.setVisibility(View.INVISIBLE);
				
				record.setVisibility(View.VISIBLE);
				record.setOnClickListener(new MyJokeVoiceClickListener(this, strContent, record));
			}else{
				// 文字类型
				content.setVisibility(View.VISIBLE);
				record.setVisibility(View.INVISIBLE);
				
				content.setText(strContent);
			}
			
			time.setText(strTime);
			praise.setText(iPraiseNum + "");
			
			// 设置头像
			if(strHead != null && !strHead.equals("")){
				head.setTag(strHead);
				
				ImageRequest imageRequest = new ImageRequest();
				imageRequest.url = strHead;
				imageRequest.callback = new MyJokeHeadCallback(this, view);
				
				ImageLoader.getInstance().loadImage(imageRequest);
			}
		}
			
		return view;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts playback as soon as preparation ends, whether called as the player's listener or
		// forwarded from the voice click.
		mp.start();
		
		Log.e("mediaPlayer", "onPrepared");
	}
}
