/*
 * Keeps an in-memory index of cache entries by key, loaded once from a JSON array in survey.txt
 * inside the cache directory. load reads the file on a ThreadExecuteFactory thread, hands the
 * parsed map to the callback, merges it and only then marks the index loaded; addEntry does
 * nothing before that. Saves copy the entries and write them on a background thread, and happen
 * only when an addEntry arrives at least 60 s after the last save, so the file can lag behind
 * memory.
 */
package com.zendarel.frame.http.cache;

import android.text.TextUtils;

import com.zendarel.frame.log.Logs;
import com.zendarel.frame.log.core.ThreadExecuteFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：缓存目录文件索引<br/>
 */
public class CacheIndex {
    /**
     * Access-ordered (third argument true): a get moves the key to the end, so iteration runs from
     * least to most recently used.
     */
    private LinkedHashMap<String, CacheEntry> entries;
    /**
     * Zero until load finishes; saveIndex treats zero as not loaded and skips saving.
     */
    private long lastSaveTime = 0;//上次更新时间


    private File mFile;
    /**
     * Byte length of the file read at load, then raised by the size of each new key in addEntry.
     */
    private int mSize;

    /**
     * Set only at the end of the load task, gating addEntry.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);

    public CacheIndex(File cacheDir) {
        entries = new LinkedHashMap<>(10, 0.7f, true);
        try {
            mFile = new File(cacheDir.getAbsolutePath() + File.separator + "survey.txt");
        } catch (Exception e) {
            Logs.logE(e);
        }
    }


    public void load(LoadCallback callback) {
        // Without a file path the callback gets an empty map at once and loaded stays false, so
        // addEntry keeps ignoring entries.
        if (null == mFile) {
            callback.onLoaded(new HashMap<>());
            return;
        }
        try {
            if (!mFile.exists()) {
                // Creating the file here lets the exists check in saveIndex pass later.
                mFile.createNewFile();
            }
            ThreadExecuteFactory.getFactory().execute(new Runnable() {
                @Override
                public void run() {
                    final int BLOCK_SIZE = 1024;

                    final Map<String, CacheEntry> entries = new HashMap<>();
                    try {
                        FileInputStream fis = new FileInputStream(mFile);
                        try {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            byte[] buf = new byte[BLOCK_SIZE];
                            int read;
                            while ((read = fis.read(buf)) != -1) {
                                baos.write(buf, 0, read);
                            }
                            mSize = baos.size();
                            String jsonStr = new String(baos.toByteArray(), "UTF-8");
                            // Text of ten or fewer non-blank characters counts as empty, so an
                            // empty file or "[]" yields no entries.
                            if (!TextUtils.isEmpty(jsonStr) && jsonStr.trim().length() > 10) {
                                JSONArray jsonArray = new JSONArray(jsonStr);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // A malformed element is logged and skipped; the other
                                    // elements still load.
                                    try {
                                        CacheEntry entry = new CacheEntry();
                                        entry.fromJson(jsonArray.getJSONObject(i));
                                        entries.put(entry.getKey(), entry);
                                    } catch (Exception e) {
                                        Logs.logE(e);
                                    }
                                }
                            }
                            baos.close();
                        } catch (Exception e) {
                            Logs.logE(e);
                        } finally {
                            fis.close();
                        }
                    } catch (Exception e) {
                        Logs.logE(e);
                    }
                    // The callback runs on the loader thread before the merge and before loaded is
                    // set, so addEntry calls made inside it are dropped. lastSaveTime becomes the
                    // load time, so the first save comes at least 60 s later.
                    callback.onLoaded(entries);
                    CacheIndex.this.entries.putAll(entries);
                    lastSaveTime = System.currentTimeMillis();
                    loaded.set(true);
                }
            });
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * A key not yet present raises mSize by its size; putting an entry under an existing key keeps
     * mSize as it was.
     */
    public void addEntry(CacheEntry entry) {
        if (loaded.get()) {
            CacheEntry oldEntry = entries.get(entry.getKey());
            if (null == oldEntry) {
                mSize += entry.getSize();
            }
            entries.put(entry.getKey(), entry);
            saveIndex();
        }
    }

    private void saveIndex() {
        if (null == mFile || !mFile.exists()) {
            return;
        }
        //1分钟保存一次
        if (lastSaveTime == 0 || System.currentTimeMillis() - lastSaveTime < 60 * 1000.0) {
            return;
        }
        // Copied on the caller's thread so the background write iterates a stable map, not the
        // live LinkedHashMap.
        final Map<String, CacheEntry> snapshot = new HashMap<>();
        snapshot.putAll(entries);
        ThreadExecuteFactory.getFactory().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long current = System.currentTimeMillis();
                    //距上次保存1s以上才保存
                    if (current - lastSaveTime < 1000) {
                        return;
                    }
                    lastSaveTime = current;
                    JSONArray array = new JSONArray();
                    Set<String> keys = snapshot.keySet();
                    for (String key : keys) {
                        JSONObject json = snapshot.get(key).toJson();
                        if (json != null) {
                            array.put(json);
                        }
                    }

                    // FileOutputStream truncates the file, so each save replaces the whole index
                    // with the snapshot.
                    FileOutputStream fos = new FileOutputStream(mFile);
                    try {
                        fos.write(array.toString().getBytes());
                        fos.flush();
                    } catch (Exception e) {
                        Logs.logE(e);
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    Logs.logE(e);
                }

            }
        });

    }

    /**
     * Receives the parsed entries on the loader thread, or an empty map at once on the caller's
     * thread when there is no file path.
     */
    public interface LoadCallback {
        void onLoaded(Map<String, CacheEntry> entries);
    }
}
