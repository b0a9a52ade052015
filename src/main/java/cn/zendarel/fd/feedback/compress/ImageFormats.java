package cn.zendarel.fd.feedback.compress;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录支持的图片格式 
 */
public class ImageFormats {
    static private List<String> SUPPORTED_EXTENSIONS = new ArrayList<String>();

    static {
        SUPPORTED_EXTENSIONS.add("jpg");
        SUPPORTED_EXTENSIONS.add("jpeg");
        SUPPORTED_EXTENSIONS.add("png");
        SUPPORTED_EXTENSIONS.add("webp");
        SUPPORTED_EXTENSIONS.add("gif");
    }

    /**
     * 判断图片是否为Jpeg格式的
     *
     * @param  path 图片路径
     * @return  是否为Jpeg格式
     */
    static boolean isJpeg(String path) {
        // A null or empty path is never treated as JPEG.
        if (!TextUtils.isEmpty(path)) {
            int ind1 = path.lastIndexOf(".");
            if (ind1 < 0) {
                return false;
            }
            int ind2 = path.length();
            // A path with no dot has no extension and is not treated as JPEG. The check uses
            // contains, so an extension such as ".jpgx" also matches.
            String extension = path.substring(ind1, ind2).toLowerCase();
            return (extension.contains("jpg") || extension.contains("jpeg"));
        }
        return false;
    }
}
