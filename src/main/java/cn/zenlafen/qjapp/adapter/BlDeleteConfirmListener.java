package cn.zenlafen.qjapp.adapter;

import android.content.DialogInterface;

/**
 * （图片删除确认响应事件）
 */

class BlDeleteConfirmListener implements DialogInterface.OnClickListener {
    BlImageDeleteClickListener parent;

    BlDeleteConfirmListener(BlImageDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removes by int index, then sets count to images plus one so an add cell shows again,
        // capped at nine as in the constructor.
        parent.adapter.items.remove(parent.position);
        parent.adapter.count = Math.min(parent.adapter.items.size() + 1, 9);
        parent.adapter.notifyDataSetChanged();
    }

}
