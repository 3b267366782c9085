/*
 * Displays a pager of pictures: the string list extra named pics is handed unchanged to
 * PicsPagerAdapter, which becomes the ViewPager's adapter.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import cn.zenlafen.qjapp.adapter.PicsPagerAdapter;

public class PicturesActivity extends Activity {
	ViewPager viewPager;
	
	private void initViews(){
		viewPager = (ViewPager)findViewById(R.id.vp_pictures);
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pictures);
		
		// getStringArrayListExtra returns null when the extra is absent, and that null reaches the
		// adapter as is.
		ArrayList<String> pics = getIntent().getStringArrayListExtra("pics"); 
		
		initViews();
		
		PicsPagerAdapter adapter = new PicsPagerAdapter(this, pics);
		viewPager.setAdapter(adapter);
	}
	
}
