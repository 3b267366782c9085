/*
 * Crops a bitmap into a 200x200 circle. It paints an opaque disc, then draws the stretched bitmap
 * into a layer that is composited with SRC_IN. Only pixels inside the disc survive, and the
 * corners stay transparent.
 */
package cn.zenlafen.qjapp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class CircleBitmapHelper {

    public Bitmap toCircle(int angle,Bitmap bitmap){
        Drawable drawable=new BitmapDrawable(bitmap);
        int circle=200;
        Bitmap circleBMP=Bitmap.createBitmap(circle,circle, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(circleBMP);
        RectF rect=new RectF(0, 0, circle, circle);
        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        // This colour never shows, since SRC_IN keeps only the disc's alpha.
        paint.setColor(Color.RED);
        canvas.drawCircle(100, 100, 100, paint); //画圆
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is stretched to 200x200 whatever its size or aspect ratio.
        drawable.setBounds(0,0,circle,circle);
        canvas.saveLayer(rect, paint, Canvas.MATRIX_SAVE_FLAG|
                Canvas.CLIP_SAVE_FLAG|Canvas.HAS_ALPHA_LAYER_SAVE_FLAG|Canvas.FULL_COLOR_LAYER_SAVE_FLAG|
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        drawable.draw(canvas);   //画图片
        // restore composites the layer onto the disc with the SRC_IN paint that was given to
        // saveLayer.
        canvas.restore();
        return circleBMP;
    }
}
