/*
 * Caches one in-progress exam record per account in SQLite. getInstance() builds or rebuilds the
 * singleton whenever the logged-in account key changes, and open() names the file after that key,
 * preferring the external cache dir. ExamDatabaseContext resolves that absolute name to a file, so
 * ExamCacheOpenHelper can create the EXAM_CACHE table there. save() upserts the row keyed by exam
 * id, load() reads back the first row and delete() empties the table; each call opens the
 * database, closes it before returning, and logs errors instead of throwing.
 */
package com.zendarel.train.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.bean.UserInfo;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.bean.ExamCacheInfo;

import java.io.File;

/**
 * Per-user SQLite cache of the exam in progress.
 */
public class ExamCacheDatabase {
	
	/**
	 * Recreated when the logged-in account changes, so each account uses its own file.
	 */
	static private volatile ExamCacheDatabase __instance;
	private ExamCacheOpenHelper helper;
	private String accountKey;
	private final static String[] columns = { "START_TIME", "END_TIME", "EXAM_ID", "EXAM_TIME" ,"EXAM_ANSWER" ,"EXAM_NUM"};

	/**
	 * Lets the database live at an absolute path (e.g. the external cache dir).
	 */
	class ExamDatabaseContext extends ContextWrapper {

		public ExamDatabaseContext(Context base) {
			super(base);
		}

		@Override
		public File getDatabasePath(String name) {
			// A name with a separator is taken as a full path, and its missing parent directories
			// are created. A plain name, or any exception, falls back to the base context's
			// default database directory.
			File file = null;

			try {
				if (hasPathSeparator(name)) {
					file = new File(name);
					if (file != null && !file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					} else if (file == null) {
						String fName = name.replace(File.separator, "_");
						String sd = getBaseContext().getDatabasePath(fName).getPath();
						file = new File(sd);
					}
				} else {
					String sd = getBaseContext().getDatabasePath(name).getPath();
					file = new File(sd);
				}
			} catch (Exception e) {
				String sd = getBaseContext().getDatabasePath(name).getPath();
				file = new File(sd);
			}
			return file;
		}

		private boolean hasPathSeparator(String name) {
			if (name.contains(File.separator)) {
				return true;
			}
			return false;
		}

		@Override
		public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                                   DatabaseErrorHandler errorHandler) {
			// Both overloads ignore the mode, the factory and the error handler, and open the file
			// that getDatabasePath resolves, so the absolute name from open() is honoured.
			return openOrCreateDatabase(name, mode, factory);
		}

		@Override
		public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
			File f = getDatabasePath(name);
			return SQLiteDatabase.openOrCreateDatabase(f, null);
		}
	}

	private class ExamCacheOpenHelper extends SQLiteOpenHelper {

		public ExamCacheOpenHelper(Context context, String name) {
			// The schema is at version 3; a file made at an older version runs onUpgrade instead
			// of onCreate.
			super(new ExamDatabaseContext(context), name, null, 3);
		}

		@Override
		public void onCreate(SQLiteDatabase sqlitedatabase) {
			// _id and EXAM_ID both hold the exam id, and _id is the primary key, so each exam has
			// at most one row.
			sqlitedatabase.execSQL("create table EXAM_CACHE (_id CHAR(300) primary key, START_TIME VARCHAR(32),END_TIME VARCHAR(32),EXAM_ID CHAR(100),EXAM_TIME TIMESTAMP(32),EXAM_ANSWER TEXT ,EXAM_NUM INTEGER);");
		}

		/**
		 * @param sqlitedatabase
		 * @param oldVersion 当前版本
		 * @param newVersion 新版本
		 */
		@Override
		public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
			// Adds EXAM_NUM when a file is upgraded to version 3; if the column already exists,
			// the SQLiteException is printed and the upgrade carries on.
			if (3 ==  newVersion){
				try {
					sqlitedatabase.execSQL("ALTER TABLE EXAM_CACHE ADD EXAM_NUM INTEGER");
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}

		}
	}

	private ExamCacheDatabase() {
		open();
	}
	
	public static ExamCacheDatabase getInstance(){
		// The key is read on every call, so a login change yields a new instance and file; the
		// second check under the lock keeps two threads from both building one.
		String key = currentAccountKey();
		ExamCacheDatabase instance = __instance;
		if (instance == null || !key.equals(instance.accountKey)) {
            synchronized (ExamCacheDatabase.class) {
                instance = __instance;
                if (instance == null || !key.equals(instance.accountKey)) {
                    instance = new ExamCacheDatabase();
                    __instance = instance;
                }
            }
        }
        return instance;
	}
	
	/**
	 * Opens the database named after the logged-in account, preferring the external cache dir.
	 */
	private void open(){
		String metaKey = currentAccountKey();
		accountKey = metaKey;
		String dbName = metaKey + ".db";
		String sdcardPath = null;
		try{
			// Example: account key u100 gives <external cache dir>/exam_u100.db. If the external
			// cache dir is null, the fallback exam_u100.db has no separator and so lands in the
			// default database directory.
			sdcardPath = ApplicationService.getService().getApplication().getExternalCacheDir().getAbsolutePath() + File.separator + "exam_"
					+ dbName;
		}catch(Exception e){
			Logs.logE(e);
			sdcardPath = "exam_" + dbName;
		}
		helper = new ExamCacheOpenHelper(ApplicationService.getService().getApplication(), sdcardPath);
	}

	private static String currentAccountKey() {
		UserInfo userInfo = ApplicationService.getService().getUserInfo();
		// With no user, or an empty login account, every such session shares the single file keyed
		// "unkown".
		return userInfo != null && !TextUtils.isEmpty(userInfo.loginAccount) ? userInfo.loginAccount : "unkown";
	}

	/**
	 * Inserts or updates the row keyed by the exam id.
	 * @param bean
	 */
	public void save(ExamCacheInfo bean) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        if (helper != null) {
            try {
                db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("_id", bean.getExamId());
                values.put("START_TIME", bean.getStartTime());
                values.put("END_TIME", bean.getEndTime());
                values.put("EXAM_ID", bean.getExamId());
				values.put("EXAM_TIME", bean.getExamTime());
				values.put("EXAM_ANSWER", bean.getExamAnswer());
				values.put("EXAM_NUM",bean.getUserExamNum());

                // If a row for this exam exists it is updated in place; otherwise it is inserted
                // with conflict algorithm 5 (replace), which overwrites any row with the same _id.
                cursor = db.query("EXAM_CACHE", null, "EXAM_ID = ? ", new String[] { bean.getExamId() }, null, null, null);
                if (cursor.getCount() > 0) {
                    db.update("EXAM_CACHE", values, "EXAM_ID = ? ", new String[] { bean.getExamId() });
                } else {
                    db.insertWithOnConflict("EXAM_CACHE", null, values, 5);
                }
            } catch (Exception e) {
                Logs.logE(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    // The database is closed after each call, so the next call reopens the file
                    // through the helper.
                    db.close();
                }
            }
        }

	}

	public void delete() {
        SQLiteDatabase db = null;
        if (helper != null) {
            try {
                db = helper.getWritableDatabase();
                // A null where clause deletes every row, for all exams.
                db.delete("EXAM_CACHE", null, null);
                db.close();
            } catch (Exception e) {
                Logs.logE(e);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
	}

	/**
	 * @return the first cached row, or null if there is none
	 */
	public ExamCacheInfo load() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ExamCacheInfo bean = null;
        if (helper != null) {
            try {
                db = helper.getReadableDatabase();
                // The query has no where clause and no order, so when several exams are cached,
                // SQLite decides which row comes first.
                cursor = db.query("EXAM_CACHE", null, null, null, null, null, null);
                if (cursor.getCount() > 0) {
                    bean = new ExamCacheInfo();
                    cursor.moveToFirst();
                    bean.setStartTime(cursor.getString(cursor.getColumnIndex("START_TIME")));
                    bean.setEndTime(cursor.getString(cursor.getColumnIndex("END_TIME")));
					bean.setExamId(cursor.getString(cursor.getColumnIndex("EXAM_ID")));
					// EXAM_TIME is read back as a long, although the table declares it as a
					// TIMESTAMP column.
					bean.setExamTime(cursor.getLong(cursor.getColumnIndex("EXAM_TIME")));
					bean.setExamAnswer(cursor.getString(cursor.getColumnIndex("EXAM_ANSWER")));
					bean.setUserExamNum(cursor.getInt(cursor.getColumnIndex("EXAM_NUM")));
                }
            } catch (Exception e) {
                Logs.logE(e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

        // The result is null when the helper is missing, when the table is empty, or when reading
        // failed.
        return bean;
	}

}
