/*
 * Builds the joke list rows, inflating each position once into viewCache and binding nickname,
 * time, praise count, and either text or a voice control depending on the item's type. Avatars
 * load through ImageLoader, and JokeHeadCallback finds the target view by its URL tag. The adapter
 * also holds the state its helper classes share: one MediaPlayer for every voice row, the loading
 * dialog and toast, and the praise request, reply and position that JokePraiseClickListener writes
 * and JokePraiseHandler reads.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.util.Log;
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

public class JokeListAdapter extends BaseAdapter implements OnPreparedListener {
	
	Context context;
	ToastHelper toast;
	List jokeList;
	Handler handler;
	/**
	 * Keyed by position; a row is built once and returned again on later calls, and convertView is
	 * never used.
	 */
	Map viewCache = new HashMap();
	/**
	 * One player shared by all voice rows, so loading a new joke stops the one that is playing.
	 */
	MediaPlayer mediaPlayer;
	LoadingDialog loadingDialog;
	/**
	 * Joke whose audio the player last prepared; JokeVoiceClickListener compares it to choose
	 * between pause or resume and loading a new source.
	 */
	String playingJokeId = "";
	JSONObject praiseRequest;
	JSONObject lastResult;
	/**
	 * When set, a praise reply changed the item at praisePosition. Only that cached row is rebound; all
	 * other rows keep their first binding.
	 */
	boolean needRefresh = false;
	/**
	 * Row index written by JokePraiseClickListener before a request and read by JokePraiseHandler
	 * and getView.
	 */
	int praisePosition;
	
	public JokeListAdapter(Context context,List jokeList) {
		this.jokeList = jokeList;
		this.context = context;
		this.mediaPlayer = new MediaPlayer();
		this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setOnPreparedListener(this);
        this.loadingDialog = new LoadingDialog(context);
        this.toast = new ToastHelper(context);
        this.handler = new JokePraiseHandler(this);
	}
	
	/**
	 * The player is not recreated, so no voice row can play after this call.
	 */
	public void releasePlayer(){
		mediaPlayer.stop();
		mediaPlayer.release();
	}
	
	@Override
	public int getCount() {
		return jokeList == null ? 0 : jokeList.size();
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
		// For example, with needRefresh true and praisePosition 3, only a call for position 3
		// falls through and is rebound.
		View view = (View) viewCache.get(position);
		if(view == null){
			view = View.inflate(context, R.layout.adapter_jokelist, null);
			viewCache.put(position, view);
		}else if(!needRefresh || praisePosition != position){
			return view;
		}
		
		ImageView headView = (ImageView)view.findViewById(R.id.iv_jokelist_head);
		TextView nameView = (TextView)view.findViewById(R.id.tv_jokelist_name);
		TextView timeView = (TextView)view.findViewById(R.id.tv_jokelist_time);
		TextView contentView = (TextView)view.findViewById(R.id.tv_jokelist_content);
		TextView praiseView = (TextView)view.findViewById(R.id.tv_jokelist_praisenum);
		ImageView shareView = (ImageView)view.findViewById(R.id.iv_jokelist_share);
		final TextView recordView = (TextView)view.findViewById(R.id.tv_jokelist_record);
		Map item = (Map) jokeList.get(position);
		final String jokeId = (String) item.get("joke_id");
		final String type = (String) item.get("type");
		final String content = (String) item.get("content");
		Integer praiseNum = (Integer) item.get("praise_num");
		String date = (String) item.get("create_time");
		String imageUrl = (String) item.get("user_head");
		nameView.setText((String)item.get("user_nick"));
		
		// For type "1" the content field is the audio URL handed to the voice listener.
		if(type.equals("1")){
			contentView.setVisibility(View.INVISIBLE);
			recordView.setVisibility(View.VISIBLE);
			recordView.setOnClickListener(new JokeVoiceClickListener(this,jokeId,content,recordView));
		}	
			
		else{
			contentView.setVisibility(View.VISIBLE);
			recordView.setVisibility(View.INVISIBLE);
			contentView.setText(content);
		}
		
		timeView.setText(date);
		// Concatenation makes text, because passing the Integer itself would pick setText's
		// resource-id overload.
		praiseView.setText(""+praiseNum);
		//点赞方法
		praiseView.setOnClickListener(new JokePraiseClickListener(this,position));
		
		//加载头像图片
		if(imageUrl != null && !imageUrl.equals("")){
			headView.setTag(imageUrl);
			ImageRequest ir = new ImageRequest();
			ir.url = imageUrl;
			ir.callback = new JokeHeadCallback(this,view);
			ImageLoader.getInstance().loadImage(ir);
		}
		
		//点击分享返回分享的内容
		shareView.setOnClickListener(new JokeShareClickListener(this,jokeId,content,type));
		
		
		return view;
	}
	

	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
		Log.e("mediaPlayer", "onPrepared");
	}

}
