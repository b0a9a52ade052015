package com.zendarel.unionsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * SDK内部存储：读写互斥，读完调用complete，写完调用commit释放。
 */
public class SyncedStore {

    private static final String PREFS_NAME = "unionsdk_store";

    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    private final SharedPreferences mPrefs;

    public SyncedStore(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Reader read() {
        LOCK.readLock().lock();
        return new Reader();
    }

    public Editor edit() {
        LOCK.writeLock().lock();
        return new Editor();
    }

    public class Reader {
        public String getString(String key, String defValue) {
            return mPrefs.getString(key, defValue);
        }

        public void complete() {
            LOCK.readLock().unlock();
        }
    }

    public class Editor {
        private final SharedPreferences.Editor mEditor = mPrefs.edit();

        public void putString(String key, String value) {
            mEditor.putString(key, value);
        }

        public void remove(String key) {
            mEditor.remove(key);
        }

        public void commit() {
            try {
                mEditor.commit();
            } finally {
                LOCK.writeLock().unlock();
            }
        }
    }
}
