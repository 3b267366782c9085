/*
 * Click handler for the complaint grid's add cell. It calls openImagePicker on the adapter's
 * context, which therefore must be a ComplaintCommitActivity.
 */
package cn.zenlafen.qjapp.adapter;

import android.view.View;

import cn.zenlafen.qjapp.ComplaintCommitActivity;

/**
 * （投诉图片适配器监听）
 */

class ComplaintAddImageClickListener implements View.OnClickListener {
    ComplaintImageGridAdapter adapter;
    ComplaintAddImageClickListener(ComplaintImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ((ComplaintCommitActivity)adapter.context).openImagePicker();
    }
}
