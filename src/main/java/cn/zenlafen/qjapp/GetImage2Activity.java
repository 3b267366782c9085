/*
 * Lets the user pick an avatar from the gallery or take one with the camera, then stores the
 * chosen file path in MyApplication and closes. A camera result is saved as a JPEG under
 * /sdcard/qjapp/myImage named by the current time; a gallery result is resolved to a file path
 * through the MediaStore DATA column. Results without an intent, or not RESULT_OK, leave the
 * screen open.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class GetImage2Activity extends Activity {
	/**
	 * Request codes that route results in onActivityResult; each value must stay distinct.
	 */
	final int requestAlbum = 0,requestCamera = 1,requestCrop = 2; /*0,1,2*/
	cn.zenlafen.qjapp.utils.ToastHelper toastHelper;
	
	private void initViews(){
		toastHelper = new cn.zenlafen.qjapp.utils.ToastHelper(this);
	}
	
	public void back(View v){
		finish();
	}
	
	/**
	 * Asks any app that can open an image for content; the result is handled under requestAlbum.
	 */
	public void getFromAlbum(View v){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, requestAlbum);
	}
	
	/**
	 * No output file is set on the capture intent, so the camera returns its picture in the
	 * result's "data" extra.
	 */
	public void getFromCamera(View v){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, requestCamera);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Every branch needs the returned intent, so a cancelled pick or a capture that returns no
		// intent does nothing.
		if(data != null){
			if (requestCode == requestCamera && resultCode == RESULT_OK) {
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					toastHelper.showToast("sd卡不可用");
					return;
				}
				new DateFormat();
				// The pattern gives eight date digits, an underscore and six time digits; two
				// captures within the same second get the same name and the later file replaces
				// the earlier.
				String fileName = DateFormat.format("yyyyMMdd_HHmmss",Calendar.getInstance(Locale.CHINA)).toString(); /*以当前时间来给照片命名，并把jpg类型加进去*/
				fileName += ".jpg";
				// This is the picture bundled into the result intent, not a file on storage.
				Bitmap bitmap = (Bitmap) (data.getExtras().get("data")); /*照相机拍照的图片另存*/
				// mkdirs creates any missing folders and does nothing when they exist.
				File file = new File("/sdcard/qjapp/myImage/");
				file.mkdirs();
				String filePath = "/sdcard/qjapp/myImage/" + fileName;
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(filePath);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					toastHelper.showToast("图片保存失败");
					return;
				}finally {
					try {
						if (fos != null) {
							fos.flush();
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				((MyApplication)getApplication()).setAvatarPath(filePath);

				finish();

			} else if(requestCode == requestAlbum && resultCode == RESULT_OK) {
				getContentResolver();
				// Resolves the returned content URI to a file path through the DATA column.
				Cursor cursor = managedQuery(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null,	null, null);
				int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// A provider without the column or without a row gives no path to use.
				if (column_index < 0 || !cursor.moveToFirst()) {
					toastHelper.showToast("图片读取失败");
					return;
				}
				String filePath = cursor.getString(column_index);
				
				((MyApplication)getApplication()).setAvatarPath(filePath);
								
				finish();	
							
			}else if(requestCode == requestCrop && resultCode == RESULT_OK) {
				// Reads the path from the "path" extra of the result intent.
				String filePath = data.getStringExtra("path");
				
				((MyApplication)getApplication()).setAvatarPath(filePath);
				
				finish();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_image_activity);
		initViews();
		
	}
}
