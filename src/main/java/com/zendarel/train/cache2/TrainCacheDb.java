/*
 * Keeps per-user study records in a local SQLite table, one row per course, file and account,
 * holding start, study and end times, PDF page data and an upload flag. A lazily built singleton
 * picks the database file from the logged-in account when it is first created. Each public method
 * opens the database, runs its query or write, then closes it again. saveInfo writes a record,
 * queryInfo reads one back and getAllInfos returns every stored record; failures are caught, so
 * callers get null, an empty list or no write instead of an exception.
 */
package com.zendarel.train.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.bean.UserInfo;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.bean.TrainInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrainCacheDb {
    private CacheOpenHelper helper;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TrainCacheDb instance;

    private TrainCacheDb() {
        open();
    }

    public static TrainCacheDb getInstance() {

        // The file name is fixed when the instance is built, so if the account changes after the
        // first call, the first account's file is still used.
        if (instance == null) {
            synchronized (TrainCacheDb.class) {
                if (instance == null) instance = new TrainCacheDb();
            }
        }
        return instance;

    }

    private void open() {
        UserInfo userInfo = ApplicationService.getService().getUserInfo();
        // Without a logged-in account the name falls back to unkown.db. An account abc instead
        // becomes train_abc.db under the external cache directory.
        String trainDBname = "unkown";
        if (userInfo != null && !TextUtils.isEmpty(userInfo.loginAccount)) {
            trainDBname = userInfo.loginAccount;
        }
        trainDBname += ".db";
        // getExternalCacheDir can return null when external storage is unavailable. Any exception
        // here switches to a relative name such as exam_abc.db, which SQLiteOpenHelper places in
        // the app's own database directory.
        try {
            trainDBname = ApplicationService.getService().getApplication().getExternalCacheDir().getAbsolutePath()
                    + File.separator + "train_" + trainDBname;
        } catch (Exception e) {
            Logs.logE(e);
            trainDBname = "exam_" + trainDBname;
        }
        helper = new CacheOpenHelper(ApplicationService.getService().getApplication(), trainDBname);
    }

    private class CacheOpenHelper extends SQLiteOpenHelper {

        public CacheOpenHelper(Context context, String dbName) {
            // Schema version 2, with no cursor factory.
            super(context, dbName, null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuffer sql = new StringBuffer();
            sql.append("CREATE TABLE TRAIN_CACHE");
            // _id is declared as the primary key but saveInfo never fills it; rows are matched on
            // COURSE_ID, key_file_id and USER_ACCOUNT instead.
            sql.append(" ( _id CHAR(100) PRIMARY KEY,");
            sql.append(" COURSE_ID CHAR(100),");
            sql.append(" key_file_id CHAR(100),");
            sql.append(" USER_ACCOUNT CHAR(100),");
            sql.append(" START_TIME TIMESTAMP(32),");
            sql.append(" STUDY_TIME TIMESTAMP(32),");
            sql.append(" END_TIME TIMESTAMP(32),");
            sql.append(" UPLOAD_SUCCESS INTEGER,");
            sql.append(" PDF_PAGE INTEGER,");
            sql.append(" PDF_NUM INTEGER);");
            db.execSQL(sql.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

    /**
     * 保存或更新观物时间段信息
     */
    public void saveInfo(TrainInfo info) {

        if (helper == null) return;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("COURSE_ID", info.getCourseId());
            values.put("key_file_id", info.getFiledId());
            values.put("USER_ACCOUNT", info.getAccount());
            values.put("START_TIME", info.getStartTime());
            values.put("STUDY_TIME", info.getStudyTime());
            values.put("END_TIME", info.getEndTime());
            // PDF_NUM stores the current page and PDF_PAGE the page count, and queryInfo and
            // getAllInfos read them back with the same mapping.
            values.put("PDF_NUM", info.getCurPage());
            values.put("PDF_PAGE", info.getPages());
            values.put("UPLOAD_SUCCESS", info.getUploadSuccess());
            // Works as an upsert: an existing row for the same course, file and account is
            // updated, otherwise a new row is inserted. Because all three keys are matched, a
            // different account gets its own row for the same course and file.
            cursor = db.query("TRAIN_CACHE", null, "COURSE_ID = ? and key_file_id = ? and USER_ACCOUNT = ? ", new String[]{info.getCourseId(), info.getFiledId(), info.getAccount()}, null, null, null);
            if (cursor.getCount() > 0) {
                db.update("TRAIN_CACHE", values, "COURSE_ID = ? and key_file_id = ? and USER_ACCOUNT = ? ", new String[]{info.getCourseId(), info.getFiledId(), info.getAccount()});
            } else {
                db.insert("TRAIN_CACHE", null, values);
            }
        } catch (Exception e) {
            Log.i("TrainDb", "Exception=========== " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 根据课程id、文件id和账号，获取观看的时间段信息
     */
    public TrainInfo queryInfo(String courseId, String fileId, String account) {
        if (helper == null) {
            return null;
        }
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // Stays null when there is no helper, no matching row or an exception.
        TrainInfo info = null;
        try {
            db = helper.getWritableDatabase();
            cursor = db.query("TRAIN_CACHE", null, "COURSE_ID = ? and key_file_id = ? and USER_ACCOUNT = ? ", new String[]{courseId, fileId, account}, null, null, null);
            if (cursor.getCount() > 0) {
                // Only the first matching row is read.
                cursor.moveToFirst();
                info = new TrainInfo();
                info.setCourseId(cursor.getString(cursor.getColumnIndex("COURSE_ID")));
                info.setAccount(cursor.getString(cursor.getColumnIndex("USER_ACCOUNT")));
                info.setStartTime(cursor.getLong(cursor.getColumnIndex("START_TIME")));
                info.setStudyTime(cursor.getLong(cursor.getColumnIndex("STUDY_TIME")));
                info.setEndTime(cursor.getLong(cursor.getColumnIndex("END_TIME")));
                info.setCurPage(cursor.getInt(cursor.getColumnIndex("PDF_NUM")));
                info.setPages(cursor.getInt(cursor.getColumnIndex("PDF_PAGE")));
                info.setUploadSuccess(cursor.getInt(cursor.getColumnIndex("UPLOAD_SUCCESS")));
                info.setFiledId(cursor.getString(cursor.getColumnIndex("key_file_id")));
            }
        } catch (Exception e) {
            Log.i("TrainDb", "Exception=========== " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return info;
    }

    /**
     * 查询所有上报信息
     */
    public List<TrainInfo> getAllInfos() {
        SQLiteDatabase db = null;
        List<TrainInfo> list = new ArrayList<TrainInfo>();
        if (helper != null) {

            Cursor cursor = null;
            try {
                db = helper.getWritableDatabase();
                cursor = db.query("TRAIN_CACHE", null, null, null, null, null, null);
                // Reads every row, whatever its account.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        TrainInfo info = new TrainInfo();
                        info.setCourseId(cursor.getString(cursor.getColumnIndex("COURSE_ID")));
                        info.setFiledId(cursor.getString(cursor.getColumnIndex("key_file_id")));
                        info.setAccount(cursor.getString(cursor.getColumnIndex("USER_ACCOUNT")));
                        info.setStartTime(cursor.getLong(cursor.getColumnIndex("START_TIME")));
                        info.setStudyTime(cursor.getLong(cursor.getColumnIndex("STUDY_TIME")));
                        info.setEndTime(cursor.getLong(cursor.getColumnIndex("END_TIME")));
                        info.setCurPage(cursor.getInt(cursor.getColumnIndex("PDF_NUM")));
                        info.setPages(cursor.getInt(cursor.getColumnIndex("PDF_PAGE")));
                        info.setUploadSuccess(cursor.getInt(cursor.getColumnIndex("UPLOAD_SUCCESS")));
                        list.add(info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // On error, returns whatever rows were collected before the failure.
                return list;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return list;
    }


}
