package cn.zenlafen.qjapp.adapter;

import android.content.DialogInterface;

class GridDeleteCancelListener implements DialogInterface.OnClickListener {
    GridImageDeleteClickListener parent;

    GridDeleteCancelListener(GridImageDeleteClickListener parent) {
        this.parent = parent;
    }

    /**
     * Cancel does nothing, so the dialog closes and the images stay as they are.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
