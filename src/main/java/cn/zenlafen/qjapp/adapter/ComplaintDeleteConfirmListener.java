/*
 * Positive-button listener for the image delete dialog. It removes the image at the position
 * stored in the parent ComplaintImageDeleteClickListener and refreshes the grid.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.DialogInterface;

class ComplaintDeleteConfirmListener implements DialogInterface.OnClickListener {
    ComplaintImageDeleteClickListener parent;

    ComplaintDeleteConfirmListener(ComplaintImageDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // position is an int, so this removes by index. Count is then reset to images plus one so
        // the add cell returns, capped at nine as in the constructor.
        parent.adapter.items.remove(parent.position);
        parent.adapter.count = Math.min(parent.adapter.items.size() + 1, 9);
        parent.adapter.notifyDataSetChanged();
    }

}
