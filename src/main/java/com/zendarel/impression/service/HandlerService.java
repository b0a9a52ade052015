/*
 * IntentService that handles intents whose handle_action extra matches the watermark action. It
 * makes sure a PNG watermark for the data text exists in the img folder of the external cache, and
 * records its path under water_file in the file_main cache. An existing file is reused; otherwise
 * WaterMarkUtil draws a 480 by 480 bitmap and saves it. Intents run one at a time on the service's
 * worker thread, and any exception is only logged.
 */
package com.zendarel.impression.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.WaterMarkUtil;

import java.io.File;

public class HandlerService extends IntentService {

    public HandlerService() {
        super("HandlerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if ("com.zendarel.service.handle.water.mark".equals(bundle.getString("handle_action"))) {
                String text = bundle.getString("data");
                if (!TextUtil.isEmpty(text)) {
                    String watermarkdir = getExternalCacheDir().getAbsolutePath() + File.separator + "img" + File.separator;
                    // The text itself is the file name, so each distinct text gets its own image;
                    // for example, "abc" maps to img/abc.png.
                    String watermarkFilename = text + ".png";
                    File file = new File(watermarkdir, watermarkFilename);
                    if (file != null && file.exists()) {
                        // An existing image stores its file path under water_file, while a new one
                        // stores the path saveBitmap returns.
                        InstanceCache.getOrCreate(HandlerService.this, "file_main").putString("water_file", file.getAbsolutePath());
                    } else {
                        Bitmap bmp = WaterMarkUtil.createWaterMark(HandlerService.this, 480, 480, text, getResources().getColor(R.color.sol_water_mark_color));
                        if (bmp != null) {
                            String url = WaterMarkUtil.saveBitmap(watermarkdir, watermarkFilename, bmp);
                            // The path is recorded only when saving returned a non-empty path;
                            // otherwise water_file keeps its previous value.
                            if (!TextUtil.isEmpty(url)) {
                                InstanceCache.getOrCreate(HandlerService.this, "file_main").putString("water_file", url);
                                Logs.logI("APP === >>", "水印生成成功");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

}
