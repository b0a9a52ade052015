/*
 * Writes a bitmap to a new timestamp-named PNG under the app file directory and returns that path,
 * first deleting the file whose path is stored under key_user_head in the file_main cache.
 */
package cn.zendarel.worldcup.utils;

import android.graphics.Bitmap;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.utils.AsyncTask;
import com.zendarel.impression.utils.BitmapUtils;
import com.zendarel.impression.utils.FileUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

import java.io.File;

public abstract class HeadImageSaveTask extends AsyncTask<String, Bitmap> {

    public HeadImageSaveTask(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public String doBackGround(Bitmap bm) {
        String oldPath = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                "file_main").getString("key_user_head");
        // A blank or missing stored path skips deletion, and the new path is only returned, not
        // written back to that key here.
        if (TextUtil.isNotBlank(oldPath)) {
            File file = new File(oldPath);
            if (file.exists()) {
                file.delete();
            }
        }
        // The millisecond timestamp keeps successive saves from overwriting each other.
        String path = FileUtils.getAppFilePath(ApplicationService.getService().getApplication()).toString()
                + File.separator + System.currentTimeMillis() + ".png";
        BitmapUtils.saveBitmap(path, bm);
        return path;
    }
}
