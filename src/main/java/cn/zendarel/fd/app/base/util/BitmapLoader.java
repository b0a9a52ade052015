/*
 * Loads bitmaps from a patch folder under the app's files directory first, then from assets. When
 * neither gives a bitmap, loadBitmap substitutes a 1x1 placeholder rather than returning null.
 */
package cn.zendarel.fd.app.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.zendarel.fd.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**位图装载器
 */

public class BitmapLoader {
    /**
     *  从asstes文件夹中加载资源位图
     */
    public static Bitmap loadAssetBitmap(Context context,String resName){
        Bitmap bitmap=null;
        try {
        	InputStream is = context.getResources().getAssets().open(resName);
        	
            bitmap=BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
        	Logger2.logException(e);
            // A failure to open or decode the asset yields a 1x1 ARGB_8888 placeholder. If
            // decodeStream returns null without throwing, null is returned.
            bitmap=Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /**
     *  从file文件中加载资源位图
     */
    public static Bitmap loadFileBitmap(final File file){
        Bitmap bitmap=null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // decodeStream returns null for undecodable data, and exceptions leave bitmap null.
            bitmap=BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
        	Logger2.logException(e);
        }finally {
            
            // The stream is closed whether or not decoding succeeded, and errors from close are
            // ignored.
            if(inputStream!=null){
                try {
                    inputStream.close();
                } catch (Exception e) {
                	
                }
            }
        }
        return bitmap;
    }


    /**
     * 优先从files中加载补丁位图，未加载到时从assets中加载
     */
    public static Bitmap loadBitmap(Context context, String resName) {
        Bitmap bitmap = null;
        try {
            if (context == null) {
                // A null context gives the placeholder without looking at files or assets.
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
                return bitmap;
            }
            // 补丁路径：files/res/shell/
            String patchFileName;
            // Only the last path segment names the patch, so "img/btn.png" is looked up as
            // files/res/shell/btn.png. The assets lookup still uses the full resName.
            if (resName.contains(File.separator)) {
                patchFileName = resName.substring(resName.lastIndexOf(File.separator) + 1);
            } else {
                patchFileName = resName;
            }
            String patchPath = context.getFilesDir().getAbsolutePath() + "/res/shell/" + patchFileName;
            File patchFile = new File(patchPath);
            if (patchFile.exists()) {
                bitmap = loadFileBitmap(patchFile);
            }
            // 如果未加载到补丁，从assets中加载
            if (bitmap == null) {
                // A patch file that exists but fails to decode also falls through to assets.
                bitmap = loadAssetBitmap(context, resName);
            }
            if (bitmap == null) {
                // loadAssetBitmap can return null when decodeStream yields null without throwing.
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
            }
        } catch (Exception e) {
        	Logger2.logException(e);
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        }
        return bitmap;
    }
}
