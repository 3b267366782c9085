/*
 * Click listener for an image's delete control in ComplaintImageGridAdapter. It opens a yes/no
 * dialog whose confirm and cancel listeners read back this listener's adapter and position.
 */
package cn.zenlafen.qjapp.adapter;

import android.app.AlertDialog;
import android.view.View;

class ComplaintImageDeleteClickListener implements View.OnClickListener {
    ComplaintImageGridAdapter adapter;
    /**
     * Index into adapter.items, fixed when the listener was created.
     */
    int position;

    ComplaintImageDeleteClickListener(ComplaintImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Asks for confirmation before removing. The position captured at bind time is the index
        // the confirm handler removes.
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("是否删除");
        builder.setPositiveButton("确认", new ComplaintDeleteConfirmListener(this));
        builder.setNegativeButton("取消", new ComplaintDeleteCancelListener(this));
        builder.show();
    }

}
