/*
 * Click handler for the ninth cell shown when the complaint grid holds eight images. It opens the
 * same picker and likewise requires a ComplaintCommitActivity context.
 */
package cn.zenlafen.qjapp.adapter;

import android.view.View;

import cn.zenlafen.qjapp.ComplaintCommitActivity;

class ComplaintAddLimitClickListener implements View.OnClickListener {
    ComplaintImageGridAdapter adapter;
    ComplaintAddLimitClickListener(ComplaintImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ((ComplaintCommitActivity)adapter.context).openImagePicker();
    }
}
