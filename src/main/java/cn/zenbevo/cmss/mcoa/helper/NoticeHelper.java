/*
 * Reads and writes reminder rows for message notices through the content provider at
 * MESSAGE_NOTICE_URI. It uses the application context held in a static field. Each row stores
 * app_code, app_name, app_type and reminder. changeReminder matches rows by app_code, and
 * getMessageNotices maps every row back into a MessageNotice.
 */
package cn.zenbevo.cmss.mcoa.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.zenbevo.cmss.mcoa.app.Constant;
import cn.zenbevo.cmss.mcoa.app.MCOAApplication;
import cn.zenbevo.cmss.mcoa.entity.MessageNotice;

import java.util.ArrayList;
import java.util.List;

public final class NoticeHelper {
    /**
     * Set when the class initializes, so MCOAApplication.getInstance() must already be non-null by
     * first use.
     */
    private static Context mContext = MCOAApplication.getInstance();

    public static boolean hasData() {
        Cursor cursor = mContext.getContentResolver().query(Constant.Database.MESSAGE_NOTICE_URI, null, null,
                null, null);
        // Stays false when the provider returns a null cursor.
        boolean result = false;
        if (cursor != null) {
            result = cursor.getCount() > 0;
            cursor.close();
        }
        return result;
    }

    public static void clear() {
        // A null selection deletes every row.
        mContext.getContentResolver().delete(Constant.Database.MESSAGE_NOTICE_URI, null, null);
    }

    public static void insertReminder(MessageNotice messageNotice) {
        ContentValues values = new ContentValues();
        values.put("app_code", messageNotice.getAppCode());
        values.put("app_name", messageNotice.getAppName());
        values.put("app_type", messageNotice.getAppType());
        values.put("reminder", messageNotice.getReminder());
        // The column names here must match those read back in getMessageNotices.
        mContext.getContentResolver().insert(Constant.Database.MESSAGE_NOTICE_URI, values);
    }

    public static int changeReminder(MessageNotice params) {
        ContentValues values = new ContentValues();
        values.put("reminder", params.getReminder());
        // Returns the number of rows updated, or 0 if no row has that app_code. String.valueOf
        // turns a null code into the text "null".
        return mContext.getContentResolver().update(Constant.Database.MESSAGE_NOTICE_URI, values, "app_code = ?",
                new String[]{String.valueOf(params.getAppCode())});
    }

    public static List<MessageNotice> getMessageNotices() {
        List<MessageNotice> messageNotices = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(Constant.Database.MESSAGE_NOTICE_URI, null, null,
                null, null);
        if (cursor != null) {
            // The cursor starts before the first row. The list is empty when the cursor is null or
            // has no rows.
            while (cursor.moveToNext()) {
                MessageNotice notice = new MessageNotice();
                notice.setAppCode(cursor.getString(cursor.getColumnIndex("app_code")));
                notice.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));
                notice.setAppType(cursor.getInt(cursor.getColumnIndex("app_type")));
                notice.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
                messageNotices.add(notice);
            }
            cursor.close();
        }
        return messageNotices;
    }
}
