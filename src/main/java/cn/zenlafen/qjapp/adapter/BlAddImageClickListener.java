/*
 * Click handler for the Bl grid's add-image cell. It asks the hosting screen to open its image
 * picker, so the adapter's context must be a BlCommitActivity.
 */
package cn.zenlafen.qjapp.adapter;

import android.view.View;

import cn.zenlafen.qjapp.BlCommitActivity;

/**
 * （添加图片）
 */

class BlAddImageClickListener implements View.OnClickListener {

    BlImageGridAdapter adapter;

    BlAddImageClickListener(BlImageGridAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {

        ((BlCommitActivity)adapter.context).openImagePicker();

    }
}
