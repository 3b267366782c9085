/*
 * Negative-button handler of the image delete dialog. It does nothing, so the dialog just closes
 * and the image stays in the grid.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.DialogInterface;

/**
 * （图片删除取消响应事件）
 */

class BlDeleteCancelListener implements DialogInterface.OnClickListener {
    BlImageDeleteClickListener parent;

    BlDeleteCancelListener(BlImageDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
