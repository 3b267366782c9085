package cn.zenlafen.qjapp.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.ToastHelper;

/**
 * Crops the image at the extra "path" to its centre square and shows it; "确定" saves the square as a
 * jpg and returns RESULT_OK with the saved file's path in the extra "path", "取消" returns nothing.
 */
public class CropImageActivity extends Activity {
	/** The longer side the picture is decoded at, and the side of the saved square at most. */
	static final int maxSide = 600;
	ImageView cropView;
	Bitmap cropped;
	ToastHelper toastHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropimage);
		toastHelper = new ToastHelper(this);
		cropView = (ImageView) findViewById(R.id.iv_crop);
		String path = getIntent().getStringExtra("path");
		Bitmap bitmap = null;
		if (path != null && new File(path).exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inJustDecodeBounds = false;
			int side = Math.max(options.outWidth, options.outHeight);
			options.inSampleSize = side > maxSide ? side / maxSide : 1;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		if (bitmap == null) {
			toastHelper.showToast("图片读取失败");
			finish();
			return;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		if (side > maxSide) {
			cropped = Bitmap.createScaledBitmap(cropped, maxSide, maxSide, true);
		}
		cropView.setImageBitmap(cropped);
	}

	public void cancel(View v) {
		finish();
	}

	public void confirm(View v) {
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (Exception e) {
			e.printStackTrace();
			toastHelper.showToast("图片保存失败");
			return;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Intent data = new Intent();
		data.putExtra("path", file.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}
}
