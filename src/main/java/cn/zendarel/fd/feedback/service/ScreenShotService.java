/*
 * Runs as a bound service that watches the external image store for new pictures and reports the
 * ones that look like screenshots. Binding registers a MediaObserver. Each change notification
 * re-queries the image table newest first, checks that the image count grew, and runs the newest
 * row through three tests: added within the last two seconds, a path containing a screenshot
 * keyword, and dimensions close to the screen size. Accepted paths are posted to the main-thread
 * handler, which asks ScreenShotManager to show the quick-entry screen when the app's task is on
 * top. ScreenShotBinder exposes the service's alive flag to the manager's connection.
 */
package cn.zendarel.fd.feedback.service;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.app.base.util.AppInfo2;
import cn.zendarel.fd.log.Logger2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 截屏获取服务
 */
public class ScreenShotService extends Service {

    /**
     * True from onCreate and each onBind until onDestroy, and reported by
     * ScreenShotBinder.isAlive.
     */
    private boolean serviceAlive;
    private ScreenShotBinder binder;
    private MediaObserver observer;

    /**
     * Bound to the main looper so that notifyScreenshot can move work off the observer's thread.
     */
    private Handler mHandler;

    //品牌
    private String brand;
    //屏幕大小
    private int screenWidth, screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The observer is created here but is registered only in onBind.
            observer = new MediaObserver();
            mHandler = new Handler(Looper.getMainLooper());
            brand = Build.BRAND;
            serviceAlive = true;
            binder = new ScreenShotBinder();
            Logger2.logInfo("SCREEN", "截屏获取服务创建");
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, if it had been
        // started.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            serviceAlive = true;
            // The registered flag stops repeated binds from registering the same observer twice.
            if (observer != null && !observer.registered) {
                observer.register();
            }
            Logger2.logInfo("SCREEN", "截屏获取服务启动");
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        try {
            Logger2.logInfo("SCREEN", "截屏获取服务销毀");
            // Unregistering stops change notifications, and then serviceAlive turns false for the
            // binder.
            if (observer != null && observer.registered) {
                observer.unregister();
            }
            serviceAlive = false;
        } catch (Exception e) {
            Logger2.logException(e);
        }
        super.onDestroy();
    }

    // 读取屏幕的宽和高
    private void readScreenSize(Activity activity) {
        try {
            if (activity != null) {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            } else {
                // With no Activity, the size comes from the application's WindowManager. If that
                // is null, the old values stay, which may be 0.
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    wm.getDefaultDisplay().getMetrics(dm);
                    screenWidth = dm.widthPixels;
                    screenHeight = dm.heightPixels;
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    private class MediaObserver extends ContentObserver {
        /**
         * Image count seen at the last notification, where 0 means no count has been recorded yet.
         */
        private int lastCount;
        private boolean registered = false;

        private MediaObserver() {
            // With no Handler, onChange runs on the thread that delivers the notification, not on
            // the main thread.
            super(null);
        }

        private void register() {
            try {
                getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this);
                registered = true;
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        private void unregister() {
            try {
                getContentResolver().unregisterContentObserver(this);
                registered = false;
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                Logger2.logInfo("ScreenShot", "--------onChange");
                // Without read permission the query is skipped and only a warning is logged.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    String DATA = MediaStore.Images.Media.DATA;
                    String DATE_ADDED = MediaStore.Images.Media.DATE_ADDED;
                    String[] projection = new String[]{DATE_ADDED, DATA};
                    // Sorted newest-modified first so that moveToFirst lands on the latest image.
                    String selection = null, order = MediaStore.Images.Media.DATE_MODIFIED + " desc";
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                                null, order);
                        if (cursor == null) {
                            return;
                        }
                        // Example: the first call records the count and still checks the newest
                        // row. After that, a count going from 120 to 121 proceeds, while 121 to
                        // 121 or 121 to 120 returns early, which covers edits and deletions. A
                        // count of 0 resets the record, so the next call acts as the first.
                        int count = cursor.getCount();
                        //尚未记录过数量
                        if (lastCount == 0) {
                            lastCount = count;
                        } else {
                            //数量没有增加，表示没有新数据
                            if (lastCount >= count) {
                                lastCount = count;
                                return;
                            } else {
                                //记录最新的值
                                lastCount = count;
                            }
                        }
                        // cursor have data
                        if (cursor.moveToFirst()) {
                            final String path = cursor.getString(cursor.getColumnIndex(DATA));
                            long addTime = cursor.getLong(cursor.getColumnIndex(DATE_ADDED));
                            // All three checks must pass, and they run in order, so the file's
                            // bounds are decoded only for recent images with a matching path.
                            if (isRecentlyAdded(addTime)
                                    && isScreenshotPath(path)
                                    && isScreenshotSize(path)) {
                                //华为、荣耀、奇酷在 SDK<=23 时延迟通知，其余直接通知
                                if ("huawei".equals(brand.toLowerCase()) || "honor".equals(brand.toLowerCase()) || "qiku".equals(brand.toLowerCase())) {
                                    // On these brands, SDK 23 or lower gets a 500 ms delay on a
                                    // Timer thread; newer versions notify at once.
                                    if (Build.VERSION.SDK_INT > 23) {
                                        notifyScreenshot(path);
                                    } else {
                                        // The task cancels its own Timer so the timer thread ends
                                        // after its single run.
                                        final Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                timer.cancel();
                                                notifyScreenshot(path);
                                            }
                                        }, 500);
                                    }
                                } else {
                                    notifyScreenshot(path);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger2.logException(e);
                    } finally {
                        // Closing in finally also covers the early returns above.
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                Logger2.logException(e);
                            }
                        }
                    }

                } else {
                    Logger2.logWarn("SCREEN", "沒有本地文件权限");
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        //判断当前image是否文件截屏图片
        private boolean isScreenshotPath(String filePath) {
            try {
                // Lower-casing makes the keyword match case-insensitive, so a path with
                // Screenshots matches.
                filePath = filePath.toLowerCase();
                Logger2.logInfo("ScreenShotService", "ScreenShot filePath:" + filePath);
                return filePath.contains("screenshot") ||
                        filePath.contains("capture") || filePath.contains("截屏");
            } catch (Exception e) {
                Logger2.logException(e);
            }
            return false;
        }

        //判断是否在近期新增数据
        private boolean isRecentlyAdded(long addTime) {
            long delta = 0;
            try {
                // A 10-digit value is read as seconds and scaled to milliseconds before it is
                // compared with the clock.
                if (AppInfo2.countDigits(addTime) == 10) {
                    addTime = addTime * 1000;
                }
                delta = System.currentTimeMillis() - addTime;
                Logger2.logInfo("ScreenShotService", "System.currentTimeMillis() - addTime:" + delta + "   mBrand:" + brand);
            } catch (Exception e) {
                Logger2.logException(e);
            }
            // Example: an image added 1500 ms ago passes. One that is 3000 ms old, or has a
            // timestamp ahead of the clock, fails unless the brand is huawei or honor on SDK 23 or
            // lower, which passes regardless. If the conversion throws, delta stays 0 and only
            // that brand rule can pass.
            if (delta > 0 && delta < 2 * 1000)
                return true;
            else if ("huawei".equals(brand.toLowerCase()) || "honor".equals(brand.toLowerCase())) {
                if (Build.VERSION.SDK_INT <= 23)
                    return true;
                else
                    return false;
            }
            return false;
        }

        private boolean isScreenshotSize(String picturePath) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the bounds are decoded, which fills outWidth and outHeight without loading
                // pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picturePath, options);
                // The screen size is read lazily on first use and then reused.
                if (screenWidth == 0 || screenHeight == 0) {
                    readScreenSize(null);
                }
                Logger2.logInfo("ScreenShotService", "screenWidth：" + screenWidth + "   options.outWidth：" + options.outWidth +
                        "    screenWidth - dip2px(10)：" + (screenWidth - dpToPx(10)) +
                        "   options.outWidth:" + options.outWidth +
                        "    Math.abs(options.outHeight-screenHeight)：" + (Math.abs(options.outHeight - screenHeight)) +
                        "    dip2px(70):" + dpToPx(70)
                );
                String model = android.os.Build.MODEL;
                String osVer = Build.VERSION.RELEASE;
                // The brand test below compares with exact case, unlike the lower-cased brand
                // checks elsewhere.
                Logger2.logInfo("ScreenShotService", "mBrand：" + brand + "   model：" + model + "    osVer:" + osVer);
                //部分魅族5.1版本
                if (("Meizu".equals(brand) && "5.1".equals(osVer)))
                    return true;
                //读不到图片尺寸时视为截屏
                if (options.outWidth <= 0 && options.outHeight <= 0)
                    return true;
                // Width must lie in (screenWidth - 10dp, screenWidth] and height within 70dp of
                // screenHeight. At density 3 on a 1080 by 1920 screen, a 1080 by 2040 image passes
                // (height off by 120, limit 210), but a 1000-pixel-wide image fails.
                return (screenWidth >= options.outWidth && (screenWidth - dpToPx(10)) < options.outWidth
                        && Math.abs(options.outHeight - screenHeight) < dpToPx(70));
            } catch (Exception e) {
                Logger2.logException(e);
            }
            return false;
        }

        //根据手机的分辨率从 dp 的单位 转成为 px(像素)
        private int dpToPx(float dpValue) {
            try {
                final float scale = getResources().getDisplayMetrics().density;
                // Adding 0.5 before truncation rounds to the nearest pixel, so 10dp at density
                // 2.75 gives 28. A failure returns 0.
                return (int) (dpValue * scale + 0.5f);
            } catch (Exception e) {
                Logger2.logException(e);
            }
            return 0;
        }

        //通知
        private void notifyScreenshot(final String imagePath) {
            try {
                // Posting to the main-looper handler moves the work off the observer or Timer
                // thread. The top-task check runs at delivery time, and the duration passed from
                // here is always 0.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (FdApplicationService.getService().isAppRunTaskTop())
                            ScreenShotManager.getInstance().showQuickEnter(imagePath, 0L);
                    }
                });
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    /**
     * 可访问服务状态的Binder
     */
    public class ScreenShotBinder extends Binder {
        //服务是否存活
        public boolean isAlive() {
            // Reads the service's flag directly, so it returns false once onDestroy has run.
            return serviceAlive;
        }
    }
}
