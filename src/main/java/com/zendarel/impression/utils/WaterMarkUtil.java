/*
 * Makes watermark images and saves bitmaps. startCreateWaterMark only hands an id to
 * HandlerService with a watermark action string. createWaterMark draws text diagonally onto a
 * transparent bitmap, and saveBitmap writes a bitmap to disk as PNG. Both of those log caught
 * exceptions and report failure by returning null or an empty string.
 */
package com.zendarel.impression.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.service.HandlerService;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 水印工具类
 */

public class WaterMarkUtil {

    /**
     * 开启服务去做水印并保存
     * @param context
     * @param mStringID
     */
    public static void startCreateWaterMark(Context context, String mStringID) {
        Bundle bundle = new Bundle();
        bundle.putString("data", mStringID);
        // The service chooses the work by the handle_action string; the id travels under the key
        // data.
        bundle.putString("handle_action", "com.zendarel.service.handle.water.mark");
        ActivityNavigator.startService(context, HandlerService.class, bundle);
    }

    /**
     * 创建水印图
     * width,height表示水印图的宽度和高度，可以自己任意调整。
     * width:水印宽度
     * height：水印高度
     * text:水印内容
     * textColor:水印字体颜色（注意颜色需要加透明通道）
     */
    public static Bitmap createWaterMark(Context context, int width, int height, String text, int textColor) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            float desity = DisplayUtil.dip2px(context, 24f);// 水印标题字体大小
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(desity);
            paint.setColor(Color.TRANSPARENT);
            // The paint is transparent at this point, so this rect leaves the bitmap clear; the
            // same paint gets textColor afterwards.
            canvas.drawRect(0, 0, width, height, paint);
            // Moves the origin left by half the width and down by half the height, then rotates
            // -45 degrees, so the text drawn next runs along a diagonal.
            canvas.translate(-width / 2f, height / 2);
            canvas.rotate(-45f);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.LEFT);
            int strLength = calculateStrWidth(text, paint);
            // Centres the text over the diagonal's length. A 300x400 bitmap has a 500px diagonal,
            // so 100px of text starts at x=200; the baseline sits at three quarters of the height.
            canvas.drawText(text, (float)(Math.sqrt(width * width + height * height) - strLength) / 2f, height / 4f * 3, paint);
            canvas.save();
        } catch (Exception e) {
            Logs.logE(e);
            bitmap = null;
        }
        return bitmap;
    }

    private static int calculateStrWidth(String text, Paint paint) {
        int bounds = 0;
        try {
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            // Measured width plus 2px; stays 0 if measuring throws.
            bounds = rect.width() + 2;
        } catch (Exception e) {

        }
        return bounds;
    }

    /**
     * 创建文件
     * @param bitmap
     * @param path 文件路径
     * @param fileName 问文件名称
     */
    public static String saveBitmap(String path, String fileName, Bitmap bitmap) {
        String path1 = "";
        try {
            File file = new File(path, fileName);
            // Creates any missing parent folders first so the stream can open. The returned path
            // is empty if any step throws.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if(!file.exists()){
                file.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            path1 = file.getAbsolutePath();
        } catch (Exception e) {
            Logs.logE(e);
            path1 = "";
        }
        return path1;
    }

}
