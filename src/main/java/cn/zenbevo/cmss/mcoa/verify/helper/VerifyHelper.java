/*
 * Reads and writes the account's fingerprint and gesture-password switches, which are kept behind
 * a content provider URI. Each instance queries the provider once in its constructor and caches
 * the values in public fields. The enable and disable methods update that cache and then write the
 * same column back with update. The static mAvatarUrl is shared by all instances.
 */
package cn.zenbevo.cmss.mcoa.verify.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.zenbevo.cmss.mcoa.verify.module.VerifyConstants;

/**
 * @Description 业务中的账号是否有指纹、手势
 **/
public final class VerifyHelper {
    private Context mContext;
    public int mFingerprint = 0;
    public String mGesturePassword = "";
    public static String mAvatarUrl;

    private VerifyHelper(Context context, String type) {
        this.mContext = context;
        // If the cursor is null or empty, the defaults 0 and empty string stay; with several rows
        // the last one read wins.
        Cursor cursor = mContext.getContentResolver().query(VerifyConstants.DataBase.SWITCH_URL, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mGesturePassword = cursor.getString(cursor.getColumnIndex("gesture"));
                mFingerprint = cursor.getInt(cursor.getColumnIndex("fingerprint"));
            }
            cursor.close();
        }
    }

    public static VerifyHelper access(Context context) {
        return access(context, null);
    }

    public static VerifyHelper access(Context context, String username) {
        return new VerifyHelper(context, username);
    }

    public static void setAvatar(String imgUrl) {
        mAvatarUrl = imgUrl;
    }

    public boolean hasFingerprint() {
        // Only 1 counts as enabled, and changeFingerprintStatus writes only 0 or 1.
        return mFingerprint == 1;
    }

    public boolean hasGesturePassword() {
        return !TextUtils.isEmpty(mGesturePassword);
    }

    public void enableFingerPrint() {
        // Writes only on a change from 0 to 1, so repeated calls cause no provider update.
        if(mFingerprint==0) changeFingerprintStatus(1);
    }
    public void enableGesturePassword(String gesture) {
        // Null is treated as empty, which clears the gesture. The comparison ignores case, so a
        // value that differs only in letter case is not written.
        if(gesture==null) gesture = "";
        if(!gesture.equalsIgnoreCase(mGesturePassword))
            changeGesturePasswordStatus(gesture);
    }

    public void disableFingerPrint(){
        if(mFingerprint==1) changeFingerprintStatus(0);
    }

    public void disableGesturePassword() {
        changeGesturePasswordStatus("");
    }


    private void changeFingerprintStatus(int checked) {
        mFingerprint = checked;
        ContentValues values = new ContentValues();
        values.put("fingerprint", checked);  //要更新的数据
        // No selection is given, so the update applies to whatever rows the provider maps to this
        // URI.
        this.mContext.getContentResolver().update(VerifyConstants.DataBase.SWITCH_URL, values, null, null);  //更新
    }

    private void changeGesturePasswordStatus(String gesture) {
        mGesturePassword = gesture;
        ContentValues values = new ContentValues();
        values.put("gesture", gesture);  //要更新的数据
        this.mContext.getContentResolver().update(VerifyConstants.DataBase.SWITCH_URL, values, null, null);  //更新
    }
}
