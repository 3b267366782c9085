/*
 * Negative-button listener for the image delete dialog that ComplaintImageDeleteClickListener
 * builds. It holds that listener but never reads it.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.DialogInterface;

class ComplaintDeleteCancelListener implements DialogInterface.OnClickListener {
    ComplaintImageDeleteClickListener parent;

    ComplaintDeleteCancelListener(ComplaintImageDeleteClickListener parent) {
        this.parent = parent;
    }

    /**
     * Cancel does nothing, so the dialog closes and the images stay as they are.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
