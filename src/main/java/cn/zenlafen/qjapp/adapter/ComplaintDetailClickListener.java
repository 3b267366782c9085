/*
 * Click handler that opens ComplaintDetailActivity for one complaint. It passes the complaint's id
 * under complaint_id and uses the ComplaintListAdapter's context to start the activity.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Intent;
import android.view.View;

import cn.zenlafen.qjapp.ComplaintDetailActivity;

class ComplaintDetailClickListener implements View.OnClickListener {
    ComplaintListAdapter host;
    /**
     * Id captured when the row was bound; a null value is passed through unchecked.
     */
    String complaintId;
    ComplaintDetailClickListener(ComplaintListAdapter host, String complaintId) {
        this.host = host;
        this.complaintId = complaintId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.context, ComplaintDetailActivity.class);
        intent.putExtra("complaint_id", complaintId);
        host.context.startActivity(intent);
    }
}
