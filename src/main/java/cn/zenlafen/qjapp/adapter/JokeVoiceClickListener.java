package cn.zenlafen.qjapp.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import java.io.IOException;

/**
 * Plays or pauses one voice joke on the adapter's shared player.
 */
class JokeVoiceClickListener implements OnClickListener, MediaPlayer.OnPreparedListener {
	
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
				// Reset returns the player to idle, which setDataSource needs, and no joke is loaded
				// until onPrepared.
				adapter.mediaPlayer.reset();
				adapter.playingJokeId = "";
				adapter.mediaPlayer.setDataSource(adapter.context, Uri.parse(mediaUrl));
				// Prepared off the UI thread; onPrepared below shows the length and starts it.
				adapter.mediaPlayer.setOnPreparedListener(this);
				adapter.mediaPlayer.prepareAsync();
			}
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}	
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Whole seconds, for example 65400 ms shows as 65'.
		durationView.setText((mp.getDuration()/1000)+"\'");
		// Set only once loaded, so a load that failed is tried again on the next click.
		adapter.playingJokeId = jokeId;
		adapter.onPrepared(mp);
	}
}
