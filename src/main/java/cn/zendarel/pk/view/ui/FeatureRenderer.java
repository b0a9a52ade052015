package cn.zendarel.pk.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.zendarel.pk.view.bean.MagicPhotoBean;
import cn.zendarel.pk.view.bean.comic.BaseFeatures;

import java.io.File;

/**
 * Draws a cartoon photo from its feature layers, in list order (background first, watermark
 * last). Each layer is the PNG <base path>/<res name>.png, taken from the lite package directory
 * first when the feature uses it. A layer is centred on (xPos, yPos) and sized widthRate x
 * heightRate, all as fractions of the canvas; the canvas takes the size of the first layer found.
 */
public class FeatureRenderer {

    private static final int DEFAULT_WIDTH = 750;
    private static final int DEFAULT_HEIGHT = 1000;

    public static Bitmap renderPhoto(Context context, MagicPhotoBean photo, boolean showWatermark) {
        Bitmap result = null;
        Canvas canvas = null;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (BaseFeatures feature : photo.getFeatures()) {
            if (!showWatermark && "watermark".equals(feature.getType())) {
                continue;
            }
            File file = layerFile(photo, feature);
            Bitmap layer = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
            if (result == null && layer != null) {
                int w = layer != null ? layer.getWidth() : DEFAULT_WIDTH;
                int h = layer != null ? layer.getHeight() : DEFAULT_HEIGHT;
                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                result.eraseColor(Color.WHITE);
                canvas = new Canvas(result);
            }
            if (layer == null) {
                continue;
            }
            int w = result.getWidth();
            int h = result.getHeight();
            float lw = valid(feature.getWidthRate()) ? feature.getWidthRate() * w : layer.getWidth();
            float lh = valid(feature.getHeightRate()) ? feature.getHeightRate() * h : layer.getHeight();
            float cx = (valid(feature.getxPos()) ? feature.getxPos() : 0.5f) * w;
            float cy = (valid(feature.getyPos()) ? feature.getyPos() : 0.5f) * h;
            canvas.drawBitmap(layer, null, new RectF(cx - lw / 2, cy - lh / 2, cx + lw / 2, cy + lh / 2), paint);
            layer.recycle();
        }
        if (result == null) {
            result = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
            result.eraseColor(Color.WHITE);
        }
        return result;
    }

    private static boolean valid(float f) {
        return !Float.isNaN(f) && f > 0;
    }

    private static File layerFile(MagicPhotoBean photo, BaseFeatures feature) {
        String name = feature.getResName() + ".png";
        if (feature.isUseSub() && photo.getSubSourcePath() != null) {
            File sub = new File(photo.getSubSourcePath(), name);
            if (sub.isFile()) {
                return sub;
            }
        }
        if (feature.getResBasePath() == null) {
            return null;
        }
        File file = new File(feature.getResBasePath(), name);
        if (file.isFile()) {
            return file;
        }
        file = new File(feature.getResBasePath());
        return file.isFile() ? file : null;
    }
}
