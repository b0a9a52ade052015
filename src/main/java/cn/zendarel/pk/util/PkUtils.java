/*
 * Static helpers for unit conversion, storage paths under a pk directory, recursive deletion,
 * optional analytics reporting through reflection, a cached list of gallery categories, MD5 hex
 * keys, gender strings and resetting stored version values. The directory helpers build on
 * getSourceDir and getPhotoDir. Both prefer the app's external cache directory and fall back to
 * the external storage root, adding an MD5 of the package name as a per-app folder.
 */
package cn.zendarel.pk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.zendarel.pk.view.bean.MGGalleryBean;
import cn.zendarel.tsg.pk.R;

import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PkUtils {
    public static int dpToPx(Context context, float f) {
        // Adding 0.5 before the int cast rounds positive values to nearest; e.g. 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }


    public static String getSourceDir(Context context) {
        String dir = null;
        String dirSub = "pk" + File.separator + "source";
        if (context != null) {
            File externalFilesDir = context.getExternalCacheDir();
            if (externalFilesDir != null && externalFilesDir.exists()) {
                dir = externalFilesDir.getAbsolutePath() + File.separator + dirSub;
            }
        }
        // The fallback runs when there is no usable cache directory or the built path is under 5
        // characters. The result stays null if external storage is missing too.
        if (TextUtils.isEmpty(dir) || dir.trim().length() < 5) {
            File externalFilesDir = Environment.getExternalStorageDirectory();
            if (externalFilesDir != null && externalFilesDir.exists()) {
                dir = externalFilesDir.getAbsolutePath() + File.separator + dirSub
                        + File.separator + PkUtils.md5(context.getApplicationContext().getPackageName());
            }
        }
        return dir;
    }

    /**
     * getBackgroundDir and getSubDir follow the same pattern, each a fixed child of getSourceDir.
     */
    public static String getMaterialDir(Context context) {
        String dir = File.separator + "material";
        return getSourceDir(context) + dir;
    }

    public static String getBackgroundDir(Context context) {
        return getSourceDir(context) + (File.separator + "background");
    }

    public static String getSubDir(Context context) {
        return getSourceDir(context) + (File.separator + "sub");
    }

    public static void deleteRecursively(File file) {
        try {
            // Children are deleted first because File.delete removes only empty directories;
            // failures are logged and not rethrown.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }


                file.delete();
            } else {
                file.delete();
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    public static String getCameraDir() {
        String photoDir = null;
        String sdStatus = Environment.getExternalStorageState();
        // Returns null unless external storage is mounted.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Camera";
        }
        return photoDir;
    }

    public static String getPhotoDir(Context context) {
        String dir = null;
        if (context != null) {
            File externalFilesDir = context.getExternalCacheDir();
            if (externalFilesDir != null && externalFilesDir.exists()) {
                dir = externalFilesDir.getAbsolutePath() + File.separator + "pk" + File.separator + "photo";
            }
        }
        // Same fallback rule as getSourceDir, but here the package hash sits between pk and photo.
        if (TextUtils.isEmpty(dir) || dir.trim().length() < 5) {
            File externalFilesDir = Environment.getExternalStorageDirectory();
            if (externalFilesDir != null && externalFilesDir.exists()) {
                dir = externalFilesDir.getAbsolutePath() + File.separator + "pk"
                        + File.separator + PkUtils.md5(context.getApplicationContext().getPackageName()) + File.separator + "photo";
            }
        }
        return dir;
    }


    public static void reportEvent(Context context, String eventCode, Map<String, String> mapCode) {

        if (context != null && eventCode != null) {
            try {
                Class cls = null;
                try {
                    // Looking the class up by name makes the analytics library optional; when it
                    // is absent the event is dropped silently.
                    cls = Class.forName("com.zendarel.uem.statistics.event.EventAction");
                } catch (ClassNotFoundException e) {
                    return;
                }
                if (cls != null) {
                    Method method = cls.getMethod("onEvent", String.class, Map.class, Context.class);
                    if (method != null) {
                        // onEvent is static, so it is invoked with a null receiver and the
                        // arguments in the order of its signature.
                        method.invoke(null, eventCode, mapCode, context);
                    }
                }
            } catch (Exception e) {
                PkLog.logException(e);

            }
        }
    }


    /**
     * Built by getGalleryBeans and shared through this static field.
     */
    private static List<MGGalleryBean> galleryItems;

    public static List<MGGalleryBean> getGalleryBeans(Context context) {

        // Rebuilt only when missing or under two entries. Nine entries are always added, so a
        // built list is not rebuilt, and material folders that appear later are not picked up in
        // this process.
        if (galleryItems == null || galleryItems.size() < 2) {
            galleryItems = new ArrayList<>();
            String materialDir = getMaterialDir(context);

            File worldcupFile = new File(materialDir + File.separator + "worldcup");
            // An optional entry needs its material folder to exist and hold more than one file;
            // these entries come ahead of the fixed ones.
            if (worldcupFile != null && worldcupFile.exists() && worldcupFile.isDirectory() &&
                    worldcupFile.listFiles() != null && worldcupFile.listFiles().length > 1) {
                galleryItems.add(new MGGalleryBean(10, "", "worldcup"));
            }

            File facePaintFile = new File(materialDir + File.separator + "facepaint");
            if (facePaintFile != null && facePaintFile.exists() && facePaintFile.isDirectory() &&
                    facePaintFile.listFiles() != null && facePaintFile.listFiles().length > 1) {
                galleryItems.add(new MGGalleryBean(11, context.getResources().getString(R.string.mg_pk_face_paint), "facepaint"));
            }


            galleryItems.add(new MGGalleryBean(1, context.getResources().getString(R.string.mg_pk_hair), "hair"));
            galleryItems.add(new MGGalleryBean(7, context.getResources().getString(R.string.mg_pk_face), "chin"));
            galleryItems.add(new MGGalleryBean(3, context.getResources().getString(R.string.mg_pk_eye), "eye"));
            galleryItems.add(new MGGalleryBean(2, context.getResources().getString(R.string.mg_pk_eyebrow), "eyebrow"));
            galleryItems.add(new MGGalleryBean(6, context.getResources().getString(R.string.mg_pk_mouse), "mouth"));
            galleryItems.add(new MGGalleryBean(5, context.getResources().getString(R.string.mg_pk_nose), "nose"));
            galleryItems.add(new MGGalleryBean(9, context.getResources().getString(R.string.mg_pk_background), "background"));
            galleryItems.add(new MGGalleryBean(8, context.getResources().getString(R.string.mg_pk_body), "body"));
            galleryItems.add(new MGGalleryBean(4, context.getResources().getString(R.string.mg_pk_glass), "glasses"));
        }
        return galleryItems;
    }


    public static String md5(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // falls back to the input itself when MD5 is unavailable
        String cacheKey = key;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII keys the hash depends
            // on it.
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            PkLog.logException(e);
        }
        return cacheKey;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension, and single digits get a leading zero; e.g.
            // byte -1 gives ff and byte 10 gives 0a, so a 16-byte digest becomes 32 lowercase hex
            // characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String getServerUrl() {
        // The moa.server system property overrides the built-in default address.
        return System.getProperty("moa.server", "https://service.example");
    }

    public enum Gender {
        MAN(1, "male"),
        WOMEN(2, "female"),
        NULL(3, "NULL");

        final int code;
        final String value;

        Gender(int code, String value) {
            this.code = code;
            this.value = value;
        }


        public int getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }

        public static Gender fromValue(String key) {
            // Only male and NULL are matched; any other value, including null, female or unknown
            // text, maps to WOMEN.
            return Gender.MAN.getValue().equals(key) ? MAN : (Gender.NULL.getValue().equals(key) ? NULL : WOMEN);
        }
    }

    /**
     * Unlike fromValue, only the exact string female counts; null, empty or anything else gives
     * false.
     */
    public static boolean isWomen(String gender) {
        if (!TextUtils.isEmpty(gender) && Gender.WOMEN.getValue().equals(gender)) {
            return true;
        }
        return false;
    }


    public static void reSetVersions(Context context) {
        try {
            // Writes "0" under the three version keys; a failure is logged and the remaining
            // writes are skipped.
            PreferenceHelper.getInstance(context.getApplicationContext()).putString("interfaceVersion", "0");
            PreferenceHelper.getInstance(context.getApplicationContext()).putString("materialVersion", "0");
            PreferenceHelper.getInstance(context.getApplicationContext()).putString("backgroundVersion", "0");
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }


}
