/*
 * Plays a joke recording from its URL when tapped and writes its length in seconds into the row's
 * record label.
 */
package cn.zenlafen.qjapp.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

class MyJokeVoiceClickListener implements View.OnClickListener, MediaPlayer.OnPreparedListener {
	private final MyJokeListAdapter adapter;
	private final String url;
	private final TextView durationView;

	MyJokeVoiceClickListener(MyJokeListAdapter adapter, String url, TextView durationView) {
		this.adapter = adapter;
		this.url = url;
		this.durationView = durationView;
	}

	@Override
	public void onClick(View v) {
		try {
			if(adapter.player.isPlaying()){
				adapter.player.stop();
			}
			
			// reset returns the player to its idle state, which setDataSource requires after any
			// earlier source.
			adapter.player.reset();
			adapter.player.setDataSource(adapter.context, Uri.parse(url));
			// The source is prepared off the UI thread. onPrepared below writes the length, and
			// playback itself is left to the adapter's onPrepared.
			adapter.player.setOnPreparedListener(this);
			adapter.player.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The duration is in milliseconds and divided as integers, so 4500 shows "4".
		this.durationView.setText(mp.getDuration()/1000 + "");
		adapter.onPrepared(mp);
	}
}
