/*
 * Caches the question list of one exam per account in its own SQLite file. getInstance() rebuilds
 * the singleton when the logged-in account key changes, open() picks question_<key>.db (in the
 * external cache dir when possible), and QuestionDatabaseContext resolves that path for the open
 * helper. save() upserts by exam id, load() reads the first row and stores it in cachedInfo, and
 * delete() empties the table. flush() needs that order: it calls load(), clears each question's
 * selection and answer in the stored JSON, and writes the row back. Each call opens and closes the
 * database and logs errors.
 */
package com.zendarel.train.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.bean.UserInfo;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.bean.Question;
import com.zendarel.train.bean.QuestionCacheInfo;

import java.io.File;
import java.util.List;

/**
 * Per-user SQLite cache of the questions of the exam in progress.
 */
public class QuestionCacheDatabase {
	
	static private volatile QuestionCacheDatabase __instance;
	private QuestionCacheOpenHelper helper;
	private String accountKey;
	private final static String[] columns = { "EXAM_ID", "EXAM_QUESTIONS", "EXAM_USER" };
	/**
	 * Set by load(): the row read, or null when the table is empty.
	 */
	private QuestionCacheInfo cachedInfo;

	/**
	 * Lets the database live at an absolute path (e.g. the external cache dir).
	 */
	class QuestionDatabaseContext extends ContextWrapper {

		public QuestionDatabaseContext(Context base) {
			super(base);
		}

		@Override
		public File getDatabasePath(String name) {
			// A name with a separator is used as a full path, and its missing parent directories
			// are created. A plain name, or any exception, resolves under the base context's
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
			// that getDatabasePath resolves, so the absolute path built in open() is used.
			return openOrCreateDatabase(name, mode, factory);
		}

		@Override
		public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
			File f = getDatabasePath(name);
			return SQLiteDatabase.openOrCreateDatabase(f, null);
		}
	}

	private class QuestionCacheOpenHelper extends SQLiteOpenHelper {

		public QuestionCacheOpenHelper(Context context, String name) {
			// The schema is at version 3 and onUpgrade is empty, so an older file keeps its schema
			// as it is.
			super(new QuestionDatabaseContext(context), name, null, 3);
		}

		@Override
		public void onCreate(SQLiteDatabase sqlitedatabase) {
			// This table is also named EXAM_CACHE, but it lives in the question_ file, apart from
			// the exam cache's table.
			sqlitedatabase.execSQL("create table EXAM_CACHE (_id CHAR(300) primary key, EXAM_ID CHAR(100),EXAM_QUESTIONS TEXT,EXAM_USER TEXT);");
		}

		/**
		 * @param sqlitedatabase
		 * @param oldVersion 当前版本
		 * @param newVersion 新版本
		 */
		@Override
		public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {

		}

	}

	private QuestionCacheDatabase() {
		open();
	}
	
	/**
	 * Recreated when the logged-in account changes, so each account uses its own file.
	 */
	public static QuestionCacheDatabase getInstance(){
		String key = currentAccountKey();
		QuestionCacheDatabase instance = __instance;
		// The account key is read on every call, so a login change produces a new instance and
		// file; the second check under the lock keeps two threads from both building one.
		if (instance == null || !key.equals(instance.accountKey)) {
            synchronized (QuestionCacheDatabase.class) {
                instance = __instance;
                if (instance == null || !key.equals(instance.accountKey)) {
                    instance = new QuestionCacheDatabase();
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
			// Example: account key u100 gives <external cache dir>/question_u100.db. If the
			// external cache dir is null, the fallback question_u100.db has no separator and so
			// resolves to the default database directory.
			sdcardPath = ApplicationService.getService().getApplication().getExternalCacheDir().getAbsolutePath() + File.separator + "question_"
					+ dbName;
		}catch(Exception e){
			Logs.logE(e);
			sdcardPath = "question_" + dbName;
		}
		helper = new QuestionCacheOpenHelper(ApplicationService.getService().getApplication(), sdcardPath);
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
	public void save(QuestionCacheInfo bean) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        if (helper != null) {
            try {
                db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // _id mirrors the exam id and is the primary key, so each exam keeps a single row.
                values.put("_id", bean.getExamId());
                values.put("EXAM_ID", bean.getExamId());
                values.put("EXAM_QUESTIONS", bean.getExamQuestions());
                values.put("EXAM_USER", bean.getExamUser());

                // An existing row for this exam is updated; otherwise the row is inserted with
                // conflict algorithm 5 (replace), which overwrites any row with the same _id.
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
                // A null where clause removes every row, for all exams in this account's file.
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
	 * Reloads the cached questions, clears the user's selections and answers, and writes them back.
	 */
	public void flush() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Refreshes cachedInfo first. If the table has no row it is null, the first
		// access below throws, the exception is logged, and nothing is written.
		load();
		if (helper != null) {
			try {
				db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				// If the question JSON is blank, the rewrite is skipped and the stored text is
				// written back unchanged.
				if(TextUtil.isNotBlank(cachedInfo.getExamQuestions())){
					Gson gson = new Gson();
					// Gson parses the stored text into Question objects; if the text is not a JSON
					// array, the exception is logged and nothing is written.
					List<Question> list = gson.fromJson(cachedInfo.getExamQuestions(), new TypeToken<List<Question>>(){}.getType());
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setSelected(null);
						list.get(i).setUserAnswer(null);
					}
					// Gson's default settings leave null fields out of the output, so the cleared
					// selections and answers are absent from the saved JSON.
					String json = gson.toJson(list);

					cachedInfo.setExamQuestions(json);
				}
				values.put("_id", cachedInfo.getExamId());
				values.put("EXAM_ID", cachedInfo.getExamId());
				values.put("EXAM_QUESTIONS", cachedInfo.getExamQuestions());
				values.put("EXAM_USER", cachedInfo.getExamUser());
				// The row just loaded is updated, or inserted again if it is missing.
				cursor = db.query("EXAM_CACHE", null, "EXAM_ID = ? ", new String[]{cachedInfo.getExamId()}, null, null, null);
				if (cursor.getCount() > 0) {
					db.update("EXAM_CACHE", values, "EXAM_ID = ? ", new String[]{cachedInfo.getExamId()});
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
					db.close();
				}
			}
		}
	}

	/**
	 * @return the first cached row, or null if there is none
	 */
	public QuestionCacheInfo load() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        QuestionCacheInfo bean = null;
        if (helper != null) {
            try {
                db = helper.getReadableDatabase();
                // The query has no where clause and no order, so when several exams are cached,
                // SQLite decides which row comes first.
                cursor = db.query("EXAM_CACHE", null, null, null, null, null, null);
                if (cursor.getCount() > 0) {
                    bean = new QuestionCacheInfo();
                    cursor.moveToFirst();
					bean.setExamId(cursor.getString(cursor.getColumnIndex("EXAM_ID")));
					bean.setExamQuestions(cursor.getString(cursor.getColumnIndex("EXAM_QUESTIONS")));
					bean.setExamUser(cursor.getString(cursor.getColumnIndex("EXAM_USER")));
                }
                // Kept for flush(), which rewrites this row; null when the table is empty.
                cachedInfo = bean;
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
