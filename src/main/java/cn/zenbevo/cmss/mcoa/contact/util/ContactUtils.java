/*
 * Holds a context's ContentResolver and offers a static helper that reads the status bar height
 * through reflection.
 */
package cn.zenbevo.cmss.mcoa.contact.util;

import android.content.ContentResolver;
import android.content.Context;

public class ContactUtils {

    private static final String[] PHONES_PROJECTION = new String[]{"display_name",
            "data1", "photo_id", "contact_id"};

    private Context mContext;
    private ContentResolver mResolver;
    private static int mDisplayNameIndex = -1;
    private static int mNumberIndex = -1;
    private static int mPhotoIdIndex = -1;
    private static int mContactIdIndex = -1;

    public ContactUtils(Context context) {
        mContext = context;
        mResolver = mContext.getContentResolver();
    }

    public static int getStatusHeight(Context context) {

        // Stays -1 when the reflection or the resource lookup fails, and that value is then
        // returned.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The hidden R$dimen field holds a resource id. It is read through reflection, parsed
            // from its string form, and resolved to a pixel size with the given context's
            // resources.
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

}
