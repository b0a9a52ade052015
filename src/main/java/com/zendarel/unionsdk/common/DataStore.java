/*
 * Stores string pairs in a SyncedStore with both key and value DES-encrypted under one fixed
 * password through DESUtils, so entries are kept as hex. One lazily built SyncedStore sits in a
 * static field and is shared by reads, writes and removals; release drops it, and the next call
 * builds a new one. Reads run between read() and complete(), and writes between edit() and
 * commit().
 */
package com.zendarel.unionsdk.common;

import android.content.Context;
import android.text.TextUtils;

public class DataStore {

    public final static String TAG = DataStore.class.getName();

    private static SyncedStore sInternalStore;

    private static final String ECT_KEY = "migu_sdk_mix";

    /**
     * The store is built from the first context passed in; later contexts are ignored until
     * release clears the field.
     */
    public static SyncedStore getInternalPrefs(Context context) {
        if (sInternalStore == null) {
            sInternalStore = new SyncedStore(context);
        }
        return sInternalStore;
    }

    public static void release() {
        sInternalStore = null;
    }

    /**
     * 从存储中读取数据
     *
     * @param key          Cache的key值，通过该key获取数据及字段
     * @param fromDatabase true 使用新建的存储实例读取，否则使用缓存的存储实例
     * @return 解密后的字符串数据结果
     */
    public static String getInternalData(Context cxt, String key, boolean fromDatabase) {
        // A null context or empty key returns "", but a failure further on returns null.
        if (cxt == null || TextUtils.isEmpty(key)) {
            return "";
        }
        SyncedStore.Reader reader;
        if (fromDatabase) {
            reader = new SyncedStore(cxt).read();
        } else {
            reader = getInternalPrefs(cxt).read();
        }
        try {
            // Lookup works because ECB encryption of the same key string always gives the same hex
            // as setInternalData stored. A missing or empty value maps to "", and a value that
            // cannot be decrypted gives null.
            String value = reader.getString(DESUtils.encrypt(key, ECT_KEY), null);
            return TextUtils.isEmpty(value) ? "" : DESUtils.decrypt(value, ECT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // complete runs even when reading or decrypting throws, so the reader is always ended.
            reader.complete();
        }
        return null;
    }

    public static String getInternalData(Context cxt, String key) {
        return getInternalData(cxt, key, false);
    }

    public static void setInternalData(Context cxt, String key, String value) {
        try {
            // An empty value is a silent no-op that leaves any older value in place; use
            // removeInternalData to delete.
            if (cxt == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            final String keyEc = DESUtils.encrypt(key, ECT_KEY);
            final String valueEc = DESUtils.encrypt(value, ECT_KEY);
            SyncedStore.Editor editor = getInternalPrefs(cxt).edit();
            editor.putString(keyEc, valueEc);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void removeInternalData(Context cxt, String key) {
        if (cxt == null || TextUtils.isEmpty(key)) {
            return;
        }
        SyncedStore.Editor editor = getInternalPrefs(cxt).edit();
        try {
            editor.remove(DESUtils.encrypt(key, ECT_KEY));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // commit runs even if encrypting the key threw, after the edit had already been
            // opened.
            editor.commit();
        }

    }
}
