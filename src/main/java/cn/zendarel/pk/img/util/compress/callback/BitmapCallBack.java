/*
 * Decodes the image at a result path into a Bitmap and passes it to onSuccess, or calls onFailed
 * when decoding yields nothing usable or throws; subclasses supply both callbacks.
 */
package cn.zendarel.pk.img.util.compress.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.zendarel.pk.util.PkLog;

public abstract class BitmapCallBack implements BaseCallBack<Bitmap> {


    @Override
    public void setResultPath(String path) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // A null or already recycled Bitmap goes to onFailed with a fixed message and never
            // reaches onSuccess.
            if (bitmap != null && !bitmap.isRecycled()) {
                onSuccess(bitmap);
            } else {
                onFailed(new RuntimeException("get bitmap failed "), "transfer to bitmap failed");
            }
        } catch (Exception e) {
            PkLog.logException(e);
            onFailed(e, "transfer to bitmap failed");
        }
    }
}
