/*
 * Keeps captured events and other payloads in three SQLite tables of one database file:
 * tab_nps_page_data, tab_nps_event_data and tab_data, each row holding a data string, an integer
 * type and its insert time in milliseconds. recordEvent is the entry point for a captured event.
 * It filters the event by upload settings and an optional hashed id set, then submits an NpsAction
 * to TaskExecutor as an NpsEventTask, which calls insertEvent on the shared instance. Each load
 * method returns data oldest first and appends the last row's time, which matches the inclusive
 * time bound of the delete methods. Every database method does nothing when no helper exists and
 * swallows any exception.
 */
package com.zendarel.uem.amberio.nps.npsevent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.nps.npsevent.bean.NpsAction;
import com.zendarel.uem.comm.AgentController;
import com.zendarel.uem.upload.TaskExecutor;
import com.zendarel.uem.database.DatabaseHelper;
import com.zendarel.uem.util.UploadSettings;
import com.zendarel.uem.util.config.AmberConfigReader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 无埋点数据存储
 */

public final class NpsEventStore {

    /**
     * Shared instance, rebuilt by getInstance whenever it is null or its helper is null.
     */
    private static NpsEventStore instance = null;

    /**
     * Helper for uemdata.db, which backs all three tables; every method checks it for null before
     * touching the database.
     */
    private DatabaseHelper database = null;

    private NpsEventStore(Context context) {
        database = new DatabaseHelper(context, "uemdata.db");
    }

    /**
     * 获取单实例
     *
     * @param context 上下文对象
     */
    public static NpsEventStore getInstance(Context context) {

        // A new store is built only when none exists or its helper is null; otherwise the context
        // argument is ignored and the existing helper keeps the context it was built with.
        if (instance == null || instance.database == null) {
            instance = new NpsEventStore(context);
        }

        return instance;
    }

    /**
     * Drops the event when id or page is empty, when the type is UNKNOWN, when either collection
     * setting reads 0, or, when getNbp returns 2, when no hash matches; otherwise it queues the
     * event for storage. Any exception is swallowed, so the caller gets no sign of failure.
     */
    public static void recordEvent(String id, String text, NpsEventType npsEventType, String npsPage, Context context) {
        try {
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(npsPage) || npsEventType == NpsEventType.UNKNOWN) {
                return;
            }

            //无埋点事件数据采集控制
            int uploadControlStatus = new UploadSettings().getNbp(context);
            int nbpStatus = new UploadSettings().getUploadControl(context);
            // Going by the calls, uploadControlStatus holds getNbp and nbpStatus holds
            // getUploadControl; a 0 from either ends collection here.
            if (0 == nbpStatus || 0 == uploadControlStatus) {
                AmberUploader.mutedLog("\u65e0\u57cb\u70b9\u4e8b\u4ef6\u6570\u636e\u4e0d\u91c7\u96c6");
                return;
            }

            // id集合采集状态
            if (uploadControlStatus == 2) {
                // When getNbp returns 2, only events whose hash of page plus id, or of page plus
                // text, is in the configured set are kept, and a missing set drops every event.
                // For example, page "Main" with id "btn" is checked as
                // AmberConfigReader.md5("Mainbtn").
                HashSet<String> nbpIds = new UploadSettings().getNbpIds(context);
                if (nbpIds == null) {
                    return;
                }
                String idMd5 = "";
                String textMd5 = "";
                idMd5 = AmberConfigReader.md5(npsPage + id);
                // The text hash is computed only for non-empty text.
                if (!TextUtils.isEmpty(text)) {
                    textMd5 = AmberConfigReader.md5(npsPage + text);
                }

                // One matching hash is enough to keep the event; it is dropped only when both are
                // absent.
                if (!nbpIds.contains(idMd5) && !nbpIds.contains(textMd5)) {
                    AmberUploader
                            .mutedLog("\u4e8b\u4ef6\u4e0d\u5728\u91c7\u96c6\u7684ID\u8303\u56f4");
                    return;
                }
            }

            // The action takes the agent's session id at capture time, before the queued write
            // runs.
            NpsAction npsAction = new NpsAction(id, text, npsEventType, npsPage, AgentController.getInstance()
                    .sessionId);
            final NpsNotifier nei = NpsNotifier.getInstance();

            // A null context ends the call without queuing anything.
            if (context == null) {
                return;
            }
            try {
                // Events are queued only after the agent service has started; before that they are
                // logged and dropped, not kept for later.
                if (!AgentController.getInstance().isServiceStarted()) {
                    AmberUploader
                            .mutedLog("\u6ca1\u6709\u8c03\u7528SDK\u521d\u59cb\u5316");
                } else {
                    //提交异步任务
                    TaskExecutor.getInstance().submit(new NpsEventTask(npsAction, context));

                }

            } catch (Exception e) {
                //TODO 空实现
            }
        } catch (Exception e) {
            //TODO 空实现
        }
    }

    /**
     * NPS事件、PAGE表插入数据
     */
    public final void insertPage(String data, int type) {
        // Adds one row stamped with the current time, then passes the same data to
        // AmberUploader.invokeReporter. If the insert throws, the reporter is not called.
        // SQLiteDatabase.insert reports most failures by returning -1 rather than throwing, so
        // those still reach the reporter.
        if (database != null) {
            try {
                SQLiteDatabase db = database.getWritableDatabase();
                ContentValues values = new ContentValues();

                values.put("data", data);
                values.put("type", type);
                // This millisecond time is the sort key for loadPages and the bound checked by
                // deletePagesBefore.
                values.put("time", System.currentTimeMillis());
                db.insert("tab_nps_page_data", null, values);
                AmberUploader.invokeReporter(data);

            } catch (Exception e) {
                //TODO 空实现
            }
        }
    }

    /**
     * NPS事件、PAGE表获取数据
     */
    public final List<String> loadPages(int type) {
        // Result layout: up to 500 data strings (more only when rows share the 500th row's time),
        // oldest first, then one extra element holding the
        // time of the last row read. For example, three rows give [d1, d2, d3, t3], size 4. No
        // rows, or any failure, gives an empty list with no time entry.
        List<String> offhookRecords = new ArrayList<String>();

        Cursor cursor = null;

        if (database != null) {
            try {
                SQLiteDatabase db = database.getReadableDatabase();

                // Only rows of the requested type are read, in ascending time order.
                cursor = db.query("tab_nps_page_data", new String[]{
                        "data", "time"
                }, "type= ? ", new String[]{
                        String.valueOf(type)
                }, null, null, "time ASC");

                if (cursor != null && cursor.getCount() > 0) {
                    int count = 0;
                    // key holds the last added row's time as a string and is compared as text with
                    // each later row's time.
                    String key = "";
                    while (cursor.moveToNext()) {
                        // Stops after 500 rows plus any further rows sharing the 500th row's time,
                        // so the inclusive delete by the trailing time removes only rows returned.
                        if (count >= 500 && !key.equals(cursor.getString(cursor.getColumnIndex("time")))) {
                            break;
                        }
                        offhookRecords.add(cursor.getString(cursor
                                .getColumnIndex("data")));
                        key = cursor.getString(cursor.getColumnIndex("time"));

                        count += 1;
                    }

                    // 将取得的数据的键值放到list的末尾
                    if (offhookRecords.size() > 0) {
                        offhookRecords.add(key);
                    }
                }
            } catch (Exception e) {
                //TODO 空实现
            } finally {
                // The cursor is closed on every path, including after a caught failure.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                        //TODO 空实现
                    }
                }
            }
        }

        return offhookRecords;
    }

    /**
     * NPS事件、PAGE表获取数据大小
     */
    public final int countPages() {
        // Counts rows of every type in the page table, unlike loadPages, which filters by type.
        // The result is 0 for an empty table or on any failure.
        int count = 0;
        Cursor cursor = null;
        if (database != null) {
            try {
                SQLiteDatabase db = database.getReadableDatabase();

                // The count comes from running a full query and reading the cursor's size.
                cursor = db.query("tab_nps_page_data", new String[]{"data"}, null, null, null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    count = cursor.getCount();
                }

            } catch (Exception e) {
                //TODO 空实现
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                        //TODO 空实现
                    }
                }
            }
        }

        return count;
    }

    /**
     * NPS事件、PAGE表删除数据
     */
    public final void deletePagesBefore(int type, long time) {
        // Removes rows of the given type whose time is at or before the bound. Passing the time
        // that ends a loadPages list removes the rows that list returned, along with any other
        // rows of that type at or before that time.
        if (database != null) {
            try {
                SQLiteDatabase db = database.getWritableDatabase();
                db.delete("tab_nps_page_data", "type=? and time<=?",
                        new String[]{String.valueOf(type), String.valueOf(time)});
            } catch (Exception e) {
                //TODO 空实现
            }
        }
    }

    /**
     * NPS事件、PAGE表删除所有数据
     */
    public final void clearPages() {
        // Deletes every row of every type in the page table.
        if (database != null) {
            try {
                SQLiteDatabase db = database.getWritableDatabase();
                db.delete("tab_nps_page_data", null, null);
            } catch (Exception e) {
                //TODO 空实现
            }
        }
    }

    /**
     * NPS事件、EVENT表插入数据
     */
    public final void insertEvent(String data, int type) {
        // Same steps as insertPage but on the event table; NpsEventTask calls it with type 83.
        if (database != null) {
            try {
                SQLiteDatabase db = database.getWritableDatabase();
                ContentValues values = new ContentValues();

                values.put("data", data);
                values.put("type", type);
                values.put("time", System.currentTimeMillis());
                db.insert("tab_nps_event_data", null, values);
                AmberUploader.invokeReporter(data);

            } catch (Exception e) {
                //TODO 空实现
            }
        }
    }

    /**
     * NPS事件、EVENT表获取数据
     */
    public final List<String> loadEvents(int type) {
        // Same layout as loadPages: up to 500 data strings (more only when rows share the 500th
        // row's time), oldest first, then the time of the last row read.
        List<String> offhookRecords = new ArrayList<String>();

        Cursor cursor = null;

        if (database != null) {
            try {
                SQLiteDatabase db = database.getReadableDatabase();

                cursor = db.query("tab_nps_event_data", new String[]{
                        "data", "time"
                }, "type= ? ", new String[]{
                        String.valueOf(type)
                }, null, null, "time ASC");

                if (cursor != null && cursor.getCount() > 0) {
                    int count = 0;
                    String key = "";
                    while (cursor.moveToNext()) {
                        // Example: if rows 500 through 503 share one time, all four are added and
                        // the list holds 503 data strings followed by that time.
                        if (count >= 500 && !key.equals(cursor.getString(cursor.getColumnIndex("time")))) {
                            break;
                        }
                        offhookRecords.add(cursor.getString(cursor
                                .getColumnIndex("data")));
                        key = cursor.getString(cursor.getColumnIndex("time"));

                        count += 1;
                    }

                    // 将取得的数据的键值放到list的末尾
                    if (offhookRecords.size() > 0) {
                        offhookRecords.add(key);
                    }
                }
            } catch (Exception e) {
               //TODO 空实现
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                       //TODO 空实现
                    }
                }
            }
        }

        return offhookRecords;
    }

    /**
     * NPS事件、EVENT表获取数据大小
     */
    public final int countEvents() {
        // Counts rows of all types in the event table; NpsEventTask compares this total with its
        // threshold.
        int count = 0;
        Cursor cursor = null;
        if (database != null) {
            try {
                SQLiteDatabase db = database.getReadableDatabase();

                cursor = db.query("tab_nps_event_data", new String[]{"data"}, null, null, null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    count = cursor.getCount();
                }

            } catch (Exception e) {
               //TODO 空实现
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                        //TODO 空实现
                    }
                }
            }
        }

        return count;
    }

    /**
     * NPS事件、EVENT表删除数据
     */
    public final void deleteEventsBefore(int type, long time) {
        // The bound is inclusive: a row whose time equals the given value is deleted too.
        if (database != null) {
            try {
                SQLiteDatabase db = database.getWritableDatabase();
                db.delete("tab_nps_event_data", "type=? and time<=?",
                        new String[]{String.valueOf(type), String.valueOf(time)});
            } catch (Exception e) {
                //TODO 空实现
            }
        }
    }

    /**
     * NPS事件、EVENT表删除所有数据
     */
    public final void clearEvents() {
        // Empties the event table regardless of type.
        if (database != null) {
            try {
                SQLiteDatabase db = database.getWritableDatabase();
                db.delete("tab_nps_event_data", null, null);
            } catch (Exception e) {
                //TODO 空实现
            }
        }
    }



    /**
     * 数据表插入数据
     */
    public final void insertData(int type, String data) {
        // Writes to tab_data without calling the reporter, unlike insertPage and insertEvent.
        if (database != null) {
            try {
                SQLiteDatabase db = database.getWritableDatabase();
                ContentValues values = new ContentValues();

                values.put("data", data);
                values.put("type", type);
                values.put("time", System.currentTimeMillis());
                db.insert("tab_data", null, values);

            } catch (Exception e) {
               //TODO 空实现
            }
        }
    }

    /**
     * 数据表获取数据
     */
    public final List<String> loadData(int type) {
        // Only types 202, 303, 404 and 909 are capped at 100 rows (plus any sharing the 100th
        // row's time) and get the last row's time
        // appended. Any other type returns all its rows as data only. For example, type 202 with
        // 150 rows returns 100 data strings plus one time, size 101.
        List<String> offhookRecords = new ArrayList<String>();

        Cursor cursor = null;

        if (database != null) {
            try {
                SQLiteDatabase db = database.getReadableDatabase();

                cursor = db.query("tab_data", new String[]{
                        "data", "time"
                }, "type= ? ", new String[]{
                        String.valueOf(type)
                }, null, null, "time ASC");

                if (cursor != null && cursor.getCount() > 0) {
                    int count = 0;
                    String key = "";
                    while (cursor.moveToNext()) {
                        // For types other than the four listed below, count stays 0, so this break
                        // never fires and every row of that type is read.
                        if (count >= 100 && !key.equals(cursor.getString(cursor.getColumnIndex("time")))) {
                            break;
                        }
                        offhookRecords.add(cursor.getString(cursor
                                .getColumnIndex("data")));
                        // Only these types advance key and count, which is why only they get the
                        // cap and the trailing time.
                        if (type == 202 || type == 303
                                || type == 404 || type == 909) {
                            key = cursor.getString(cursor.getColumnIndex("time"));

                            count += 1;
                        }

                    }

                    // 符合取特殊数据要求，会将取得的数据的键值放到list的末尾
                    if (type == 202 || type == 303
                            || type == 404 || type == 909) {
                        if (offhookRecords.size() > 0) {
                            offhookRecords.add(key);
                        }
                    }

                }
            } catch (Exception e) {
               //TODO 空实现
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                       //TODO 空实现
                    }
                }
            }
        }

        return offhookRecords;
    }

    /**
     * 数据表按类型获取数据大小
     */
    public final int countData(int type) {
        // Unlike countPages and countEvents, this count is limited to one type.
        int count = 0;
        Cursor cursor = null;
        if (database != null) {
            try {
                SQLiteDatabase db = database.getReadableDatabase();

                cursor = db.query("tab_data", new String[]{"data"},
                        "type= ? ", new String[]{String.valueOf(type)}, null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    count = cursor.getCount();
                }

            } catch (Exception e) {
               //TODO 空实现
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                       //TODO 空实现
                    }
                }
            }
        }

        return count;
    }

    /**
     * 数据表删除数据
     */
    public final void deleteByTypeBefore(int type, long time) {
        // Pairs with the trailing time loadData returns for types 202, 303, 404 and 909; for other
        // types, loadData returns no time to pass here.
        if (database != null) {
            try {
                SQLiteDatabase db = database.getWritableDatabase();
                db.delete("tab_data", "type=? and time<=?",
                        new String[]{String.valueOf(type), String.valueOf(time)});
            } catch (Exception e) {
               //TODO 空实现
            }
        }
    }

    /**
     * 数据表删除数据
     */
    public final void deleteByType(int type) {
        // Removes every row of one type regardless of time.
        if (database != null) {
            try {
                SQLiteDatabase db = database.getWritableDatabase();
                db.delete("tab_data", "type=?",
                        new String[]{String.valueOf(type)});
            } catch (Exception e) {
               //TODO 空实现
            }
        }
    }

}
