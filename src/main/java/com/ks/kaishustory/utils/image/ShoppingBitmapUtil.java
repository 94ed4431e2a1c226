/*
 * Crops a bitmap to a circular picture in a new ARGB bitmap and leaves the source bitmap
 * untouched.
 */
package com.ks.kaishustory.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Pictures of the shop's share images.
 */
public class ShoppingBitmapUtil {

    /**
     * The picture cut to a circle (the middle square of it).
     */
    public static Bitmap getCirleBitmap(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        // Shifts the shader so the middle square lands at 0,0. For a 300×200 source, size is 200
        // and the picture moves 50 pixels left.
        m.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        float r = size / 2f;
        // Only the pixels inside the circle are painted, so the corners of the new bitmap stay
        // transparent.
        canvas.drawCircle(r, r, r, paint);
        return out;
    }
}
