/*
 * Maps seek bar progress to a player position and seeks only when the user lets go, not on each
 * change.
 */
package cn.zenlafen.qjapp;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class ItemSeekBarListener implements OnSeekBarChangeListener {
	int seekPosition;
	final ItemActivity activity;

	ItemSeekBarListener(ItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Scales progress by the duration; for example, duration 120000, progress 25 and max 100
		// give 30000. fromUser is not checked.
		this.seekPosition = ((activity.playerController.player.getDuration() * progress) / seekBar
				.getMax());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.playerController.player.seekTo(this.seekPosition);
	}
}
