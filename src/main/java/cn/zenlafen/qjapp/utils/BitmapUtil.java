/*
 * Encodes a Bitmap as PNG bytes in memory, optionally recycling the bitmap once it has been
 * compressed.
 */
package cn.zenlafen.qjapp.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
	
	/**
	* @Title: toPngBytes 
	* @Description: 将bitmap对象转换为png字节数组
	* @param bmp
	* @param clearAfter 转换后是否回收bitmap
	* @return byte[]
	 */
	public static byte[] toPngBytes(Bitmap bmp,boolean clearAfter){
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, bs);
		// Recycling only after compress() matters: a recycled bitmap can no longer be read.
		if(clearAfter){
			bmp.recycle();
		}
		byte[] bArray = bs.toByteArray();
		try {
			bs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bArray;
	}
}
