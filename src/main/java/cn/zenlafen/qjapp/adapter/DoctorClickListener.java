/*
 * Opens DoctorDetailActivity for one tapped doctor row, passing the row's id as the "doctor_id"
 * extra and starting it from the owning adapter's context.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Intent;
import android.view.View;

import cn.zenlafen.qjapp.DoctorDetailActivity;

class DoctorClickListener implements View.OnClickListener{
	
	DoctorListAdapter adapter;
	String doctorId;
	DoctorClickListener(DoctorListAdapter adapter, String doctorId){
		this.adapter = adapter;
		this.doctorId = doctorId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,DoctorDetailActivity.class);
		intent.putExtra("doctor_id", doctorId);
		adapter.context.startActivity(intent);
	}
}
