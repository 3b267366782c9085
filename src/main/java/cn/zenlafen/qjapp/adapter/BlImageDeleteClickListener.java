/*
 * Click handler for a Bl image cell that shows a delete confirm dialog. The confirm button runs
 * BlDeleteConfirmListener and the cancel button runs BlDeleteCancelListener. Both are handed this
 * listener so they can reach the adapter and the position.
 */
package cn.zenlafen.qjapp.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * （点击图片弹出删除确认框）
 */

class BlImageDeleteClickListener implements View.OnClickListener {
    BlImageGridAdapter adapter;
    /**
     * Index into the adapter's items, captured when the cell was bound. It stays correct because
     * deleting calls notifyDataSetChanged, and getView then builds new listeners with fresh
     * positions.
     */
    int position;
    BlImageDeleteClickListener(BlImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("是否删除");

        builder.setPositiveButton("确认", new BlDeleteConfirmListener(this));
        builder.setNegativeButton("取消", new BlDeleteCancelListener(this));
        builder.show();
    }

}
