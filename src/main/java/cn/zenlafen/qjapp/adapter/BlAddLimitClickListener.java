/*
 * Click listener that opens BlCommitActivity's image picker. The adapter's context must be that
 * activity, or the cast throws ClassCastException.
 */
package cn.zenlafen.qjapp.adapter;

import android.view.View;

import cn.zenlafen.qjapp.BlCommitActivity;

/**
 * （图片添加的监听）
 */

class BlAddLimitClickListener implements View.OnClickListener {

    BlImageGridAdapter adapter;
    BlAddLimitClickListener(BlImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Used for the ninth cell when eight images are present, and opens the same picker as the add
     * cell.
     */
    @Override
    public void onClick(View v) {
        ((BlCommitActivity)adapter.context).openImagePicker();
    }
}
