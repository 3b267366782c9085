package cn.zenlafen.qjapp.adapter;

import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import java.io.IOException;

/**
 * Plays or pauses one voice joke on the adapter's shared player.
 */
class JokeVoiceClickListener implements OnClickListener {
	
	final JokeListAdapter adapter;
	final String jokeId;
	final String mediaUrl;
	final TextView durationView;

	JokeVoiceClickListener(JokeListAdapter adapter,String jokeId,String mediaUrl,
			TextView durationView) {
		this.adapter = adapter;
		this.jokeId = jokeId;
		this.mediaUrl = mediaUrl;
		this.durationView = durationView;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Same joke as before: it toggles pause and resume without reloading.
			if(adapter.playingJokeId.equals(jokeId)){
				if(adapter.mediaPlayer.isPlaying()){
					adapter.mediaPlayer.pause();
				}else{
					adapter.mediaPlayer.start();
				}
			}else{
				if(adapter.mediaPlayer.isPlaying()){
					adapter.mediaPlayer.stop();
				}
				// Reset returns the player to idle, which setDataSource needs.
				adapter.mediaPlayer.reset();
				adapter.mediaPlayer.setDataSource(adapter.context, Uri.parse(mediaUrl));
				adapter.mediaPlayer.prepare();
				// Whole seconds, for example 65400 ms shows as 65'.
				durationView.setText((adapter.mediaPlayer.getDuration()/1000)+"\'");
			}
			// Reached only when nothing threw, so a failed load is tried again on the next click.
			adapter.playingJokeId = jokeId;
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}	
	}
}
