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

    /**
     * Returns a new 200x200 bitmap holding the image stretched to the square and cut to a circle.
     */
    public Bitmap toCircle(int angle,Bitmap bitmap){
        Drawable drawable=new BitmapDrawable(bitmap);
        int circle=200;
        Bitmap circleBMP=Bitmap.createBitmap(circle,circle, Bitmap.Config.ARGB_8888);
        Canvas localCanvas=new Canvas(circleBMP);
        RectF localRectF=new RectF(0, 0, circle, circle);
        Paint localPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        localPaint.setColor(Color.RED);
        // The red circle only supplies the shape. Its centre and radius of 100 match the 200 px
        // size, so they must change together.
        localCanvas.drawCircle(100, 100, 100, localPaint); //画圆
        localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawable.setBounds(0,0,circle,circle);
        // The layer is composited with the SRC_IN paint on restore. The image is kept only where
        // the circle was drawn.
        localCanvas.saveLayer(localRectF, localPaint, Canvas.MATRIX_SAVE_FLAG|
                Canvas.CLIP_SAVE_FLAG|Canvas.HAS_ALPHA_LAYER_SAVE_FLAG|Canvas.FULL_COLOR_LAYER_SAVE_FLAG|
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        drawable.draw(localCanvas);   //画图片
        localCanvas.restore();
        return circleBMP;
    }
}
