/*
 * Renders a theme's preview off the UI thread: decodes example.png from the theme's folder under
 * the app's external files directory, scales it by scaledDensity, composes it with a faded mirror
 * image below, caches the result in the ThemeImageLoader and posts it to the handler.
 */
package com.brasato.memories.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ThemeLoadTask implements Runnable {
    final Handler handler;
    final String themeName;
    final ThemeImageLoader loader;

    ThemeLoadTask(ThemeImageLoader loader, String themeName, Handler handler) {
        this.loader = loader;
        this.themeName = themeName;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String path = this.loader.context.getExternalFilesDir(null) + "/themes/" + this.themeName + "/example.png";
        Log.d("THEME", "path=" + path);
        Bitmap source = BitmapFactory.decodeFile(path);
        // No preview or an undecodable one: an empty message, so the handler shows the default.
        if(source == null) {
            this.handler.sendEmptyMessage(0);
            return;
        }
        float scaleX = this.loader.displayMetrics.scaledDensity;
        float scaleY = this.loader.displayMetrics.scaledDensity;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scaleX, scaleY);
        // Both axes use scaledDensity, so a 200x100 file at 2.0 becomes 400x200.
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaleMatrix, true);
        // createBitmap may return the source itself when no scaling is needed
        if(scaled != source) {
            source.recycle();
        }
        // Draw the preview with a mirrored, fading copy of its lower half below it
        Matrix flipMatrix = new Matrix();
        flipMatrix.preScale(1.0F, -1.0F);
        int width = scaled.getWidth();
        int height = scaled.getHeight();
        // The reflection is the lower half flipped vertically; height / 2 truncates, so an odd
        // height of 201 gives a 100-row reflection.
        Bitmap reflection = Bitmap.createBitmap(scaled, 0, height / 2, width, height / 2, flipMatrix, false);
        // For a 400x200 image the canvas is 405 wide and 300 tall; the preview is drawn at y 15
        // and the reflection at y 200 + 24 = 224, so of its 100 rows only 76 fit.
        Bitmap result = Bitmap.createBitmap(width + 5, height / 2 + height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(scaled, 0.0F, 15.0F, null);
        canvas.drawBitmap(reflection, 0.0F, height + ThemeImageLoader.reflectionGap, null);
        Paint gradientPaint = new Paint();
        // The gradient runs from y 200 to the canvas height plus gap, 324 in the example, between
        // the two color constants; DST_IN keeps what is already drawn, weighted by the gradient's
        // alpha, over the rectangle starting at the reflection.
        gradientPaint.setShader(new LinearGradient(0.0F, scaled.getHeight(), 0.0F, result.getHeight() + ThemeImageLoader.reflectionGap, 1895825407, 16777215, Shader.TileMode.CLAMP));
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0.0F, height + ThemeImageLoader.reflectionGap, width, result.getHeight() + ThemeImageLoader.reflectionGap, gradientPaint);
        BitmapDrawable drawable = new BitmapDrawable(result);
        this.loader.cacheDrawable(this.themeName, drawable);
        Message message = Message.obtain();
        message.obj = drawable;
        Log.d("XXX", "Item downloaded: " + this.themeName);
        this.handler.sendMessage(message);
    }
}
