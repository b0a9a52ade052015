/*
 * Serves one encrypted SQLCipher database per signed-in user through the ContentProvider
 * interface, mapping each matched content Uri path to the table of the same name. The platform
 * calls onCreate, which captures the Context. setupUser must then be called with a user name
 * before any data call, because it opens that user's file (creating or upgrading it through
 * MCOADbHelper) and stores the helper in static state shared by every instance. Until then, and
 * after close, query and insert return null, delete and update return 0, applyBatch returns null
 * and bulkInsert returns -1. applyBatch and bulkInsert wrap their per-row calls in one transaction
 * on that same database.
 */
package cn.zenbevo.cmss.mcoa.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import cn.zenbevo.cmss.mcoa.app.Constant;
import cn.zenbevo.cmss.mcoa.contact.module.ContactConstants;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyConstants;
import cn.zenbevo.cmss.mcoa.work.bean.WorkConstants;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteQueryBuilder;

/**
 * All state is static, so every provider instance and every caller of setupUser and close share
 * the one open helper; switching users closes the previous file before opening the next.
 */
public class MCOAProvider extends ContentProvider {

    /**
     * Passphrase handed to every getReadableDatabase and getWritableDatabase call; SQLCipher uses
     * it to decrypt the file, so opening a file made under one passphrase with another fails.
     */
    private static String MCOA_CIPHER_KEY = "YOUR_DB_CIPHER_KEY";
    /**
     * Prefix of each per-user file name: user name demo gives mcoa_demo.db.
     */
    private static String DB_PREFIX = "mcoa_";
    /**
     * Helper for the currently selected user's file; null until setupUser runs and again after
     * close, which is the condition every data method checks first.
     */
    private static MCOADbHelper mDbHelper = null;
    /**
     * Maps an incoming Uri to one of the URI_ codes below; filled once in the static block at the
     * end of the class.
     */
    private static final UriMatcher mUriMatcher;
    /**
     * Application context captured by onCreate; setupUser does nothing while it is still null, so
     * the provider must have been created first.
     */
    private static Context mContext = null;
    /**
     * Name whose file mDbHelper has open, compared in setupUser to decide whether a reopen is
     * needed.
     */
    private static String mUserName = null;

    /**
     * Opens the file for userName, reusing the open helper when the same user is asked for again.
     * A null name, or a call before onCreate, is ignored and leaves any previous user's database
     * in place.
     */
    public static void setupUser(String userName) {
        if (userName == null || mContext == null) {
            return;
        }

        // Reopens when nothing is open yet or the user changed; the old helper is closed first so
        // only one file is held at a time.
        if (mDbHelper == null || !userName.equals(mUserName)) {
            if (mDbHelper != null){
                mDbHelper.close();
            }
            // Name and helper are set before the file is opened, so if opening throws they already
            // refer to the new user.
            mUserName = userName;
            mDbHelper = new MCOADbHelper(mContext, DB_PREFIX + userName + ".db", null, DB_VERSION);
            // Opening eagerly makes the helper run onCreate or onUpgrade now, under the shared
            // passphrase, rather than on the first data call.
            mDbHelper.getWritableDatabase(MCOA_CIPHER_KEY);
        }
    }

    /**
     * Only records the context; no database is opened until setupUser names a user, and returning
     * true reports the provider as loaded.
     */
    @Override
    public boolean onCreate() {
        mContext = getContext();
        return true;
    }

    /**
     * Resolves the table from the Uri, then passes projection (strings), selection, its arguments
     * and sort order unchanged to SQLiteQueryBuilder, with groupBy and having always null. With no
     * user set it returns null without consulting the matcher, so an unknown Uri only throws once
     * a database is open.
     */
    @Override
    public Cursor query(Uri uri, String[] strings, String selections, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = null;
        net.sqlcipher.Cursor c = null;

        if(mDbHelper != null) {
            qb = new SQLiteQueryBuilder();
            switch (mUriMatcher.match(uri)) {
                case URI_SWITCH:
                    qb.setTables("tb_switch");
                    break;
                case URI_ALLAPP:
                    qb.setTables("tb_all_app");
                    break;
                case URI_WORK_CENTER:
                    qb.setTables("tb_work_center");
                    break;
                case URI_WORK_CENTER_CMCC_BANNER:
                    qb.setTables("tb_work_center_cmcc_banner");
                    break;
                case URI_WORK_CENTER_HTML_VERSION:
                    qb.setTables("tb_work_center_html_resource_version");
                    break;
                case URI_WORK_CENTER_ADDED:
                    qb.setTables("tb_work_center_added");
                    break;
                case URI_WORK_CENTER_ALL:
                    qb.setTables("tb_work_center_all");
                    break;
                case URI_FREQUENT_CONTACT:
                    qb.setTables("tb_frequent_contact");
                    break;
                case URI_FREQUENT_CONTACT_EMAIL:
                    qb.setTables("tb_frequent_contact_email");
                    break;
                case URI_MESSAGE_NOTICE:
                    qb.setTables("tb_message_notice");
                    break;
                // Paths with an appended row id, such as tb_switch/5, are not registered, so they
                // land here too.
                default:
                    throw new IllegalArgumentException("Query unknown uri: " + uri);
            }

            // Same helper the write methods use, so queries see only the current user's file.
            SQLiteDatabase db = mDbHelper.getReadableDatabase(MCOAProvider.MCOA_CIPHER_KEY);
            c = qb.query(db, strings, selections, selectionArgs, null, null, sortOrder);
        }

        return c;
    }

    /**
     * Returns the matched table name, e.g. tb_switch for a Uri ending in /tb_switch, and null for
     * any unmatched Uri; unlike the other methods it neither throws nor needs an open database.
     */
    @Override
    public String getType(Uri uri) {
        String tableName = null;
        switch (mUriMatcher.match(uri)) {
            case URI_SWITCH:
                tableName = "tb_switch";
                break;
            case URI_ALLAPP:
                tableName = "tb_all_app";
                break;
            case URI_WORK_CENTER:
                tableName = "tb_work_center";
                break;
            case URI_WORK_CENTER_CMCC_BANNER:
                tableName = "tb_work_center_cmcc_banner";
                break;
            case URI_WORK_CENTER_HTML_VERSION:
                tableName = "tb_work_center_html_resource_version";
                break;
            case URI_WORK_CENTER_ADDED:
                tableName = "tb_work_center_added";
                break;
            case URI_WORK_CENTER_ALL:
                tableName = "tb_work_center_all";
                break;
            case URI_FREQUENT_CONTACT:
                tableName = "tb_frequent_contact";
                break;
            case URI_FREQUENT_CONTACT_EMAIL:
                tableName = "tb_frequent_contact_email";
                break;
            case URI_MESSAGE_NOTICE:
                tableName = "tb_message_notice";
                break;
        }

        return tableName;
    }

    /**
     * Inserts into the matched table and returns that table's public Uri from the constants
     * classes with the new row id appended. With no user set it returns null; an unknown Uri
     * throws only when a user is set.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri result_uri = null;
        if(mDbHelper != null) {
            long rowId = 0;
            // The handle is taken before matching, so the database is opened even when the Uri is
            // then rejected.
            SQLiteDatabase db = mDbHelper.getWritableDatabase(MCOAProvider.MCOA_CIPHER_KEY);
            switch (mUriMatcher.match(uri)) {
                case URI_SWITCH:
                    // db.insert reports failure by returning -1, which is appended as-is, giving a
                    // Uri ending in /-1.
                    rowId = db.insert("tb_switch", null, contentValues);
                    result_uri = ContentUris.withAppendedId(VerifyConstants.DataBase.SWITCH_URL, rowId);
                    break;
                case URI_ALLAPP:
                    rowId = db.insert("tb_all_app", null, contentValues);
                    result_uri = ContentUris.withAppendedId(WorkConstants.DataBase.ALLAPP_URL, rowId);
                    break;
                case URI_WORK_CENTER:
                    rowId = db.insert("tb_work_center", null, contentValues);
                    result_uri = ContentUris.withAppendedId(WorkConstants.DataBase.WORK_CENTER_URL, rowId);
                    break;
                case URI_WORK_CENTER_CMCC_BANNER:
                    rowId = db.insert("tb_work_center_cmcc_banner", null, contentValues);
                    result_uri = ContentUris.withAppendedId(WorkConstants.DataBase.WORK_CENTER_CMCC_BANNER_URL, rowId);
                    break;
                case URI_WORK_CENTER_HTML_VERSION:
                    rowId = db.insert("tb_work_center_html_resource_version", null, contentValues);
                    result_uri = ContentUris.withAppendedId(WorkConstants.DataBase.WORK_CENTER_HTML_VERSION, rowId);
                    break;
                case URI_WORK_CENTER_ADDED:
                    rowId = db.insert("tb_work_center_added", null, contentValues);
                    result_uri = ContentUris.withAppendedId(WorkConstants.DataBase.WORK_CENTER_ADDED_URL, rowId);
                    break;
                case URI_WORK_CENTER_ALL:
                    rowId = db.insert("tb_work_center_all", null, contentValues);
                    result_uri = ContentUris.withAppendedId(WorkConstants.DataBase.WORK_CENTER_ALL_URL, rowId);
                    break;
                case URI_FREQUENT_CONTACT:
                    rowId = db.insert("tb_frequent_contact", null, contentValues);
                    result_uri = ContentUris.withAppendedId(ContactConstants.Database.FREQUENT_CONTACT_URI, rowId);
                    break;
                case URI_FREQUENT_CONTACT_EMAIL:
                    rowId = db.insert("tb_frequent_contact_email", null, contentValues);
                    result_uri = ContentUris.withAppendedId(Constant.Contact.FREQUENT_CONTACT_EMAIL_URI, rowId);
                    break;
                case URI_MESSAGE_NOTICE:
                    rowId = db.insert("tb_message_notice", null, contentValues);
                    result_uri = ContentUris.withAppendedId(Constant.Database.MESSAGE_NOTICE_URI, rowId);
                    break;
                default:
                    throw new IllegalArgumentException("Insert unknown uri: " + uri);
            }
        }

        return result_uri;
    }

    /**
     * Deletes the rows of the matched table that meet selection and returns how many went; a null
     * selection removes every row. Returns 0 without checking the Uri when no user is set.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        if(mDbHelper == null) {
            return count;
        }
        SQLiteDatabase db = mDbHelper.getWritableDatabase(MCOAProvider.MCOA_CIPHER_KEY);
        switch (mUriMatcher.match(uri)) {
            case URI_SWITCH:
                count = db.delete("tb_switch", selection, selectionArgs);
                break;
            case URI_ALLAPP:
                count = db.delete("tb_all_app", selection, selectionArgs);
                break;
            case URI_WORK_CENTER:
                count = db.delete("tb_work_center", selection, selectionArgs);
                break;
            case URI_WORK_CENTER_CMCC_BANNER:
                count = db.delete("tb_work_center_cmcc_banner", selection, selectionArgs);
                break;
            case URI_WORK_CENTER_HTML_VERSION:
                count = db.delete("tb_work_center_html_resource_version", selection, selectionArgs);
                break;
            case URI_WORK_CENTER_ADDED:
                count = db.delete("tb_work_center_added", selection, selectionArgs);
                break;
            case URI_WORK_CENTER_ALL:
                count = db.delete("tb_work_center_all", selection, selectionArgs);
                break;
            case URI_FREQUENT_CONTACT:
                count = db.delete("tb_frequent_contact", selection, selectionArgs);
                break;
            case URI_FREQUENT_CONTACT_EMAIL:
                count = db.delete("tb_frequent_contact_email", selection, selectionArgs);
                break;
            case URI_MESSAGE_NOTICE:
                count = db.delete("tb_message_notice", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Delete unknown uri: " + uri);
        }

        return count;
    }

    /**
     * Writes values into the rows meeting selection in the matched table and returns the number
     * changed. As with delete, a null selection affects all rows, and with no user set the result
     * is 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        if(mDbHelper == null) {
            return count;
        }
        SQLiteDatabase db = mDbHelper.getWritableDatabase(MCOAProvider.MCOA_CIPHER_KEY);
        switch (mUriMatcher.match(uri)) {
            case URI_SWITCH:
                count = db.update("tb_switch", values, selection, selectionArgs);
                break;
            case URI_ALLAPP:
                count = db.update("tb_all_app", values, selection, selectionArgs);
                break;
            case URI_WORK_CENTER:
                count = db.update("tb_work_center", values, selection, selectionArgs);
                break;
            case URI_WORK_CENTER_CMCC_BANNER:
                count = db.update("tb_work_center_cmcc_banner", values, selection, selectionArgs);
                break;
            case URI_WORK_CENTER_HTML_VERSION:
                count = db.update("tb_work_center_html_resource_version", values, selection, selectionArgs);
                break;
            case URI_WORK_CENTER_ADDED:
                count = db.update("tb_work_center_added", values, selection, selectionArgs);
                break;
            case URI_WORK_CENTER_ALL:
                count = db.update("tb_work_center_all", values, selection, selectionArgs);
                break;
            case URI_FREQUENT_CONTACT:
                count = db.update("tb_frequent_contact", values, selection, selectionArgs);
                break;
            case URI_FREQUENT_CONTACT_EMAIL:
                count = db.update("tb_frequent_contact_email", values, selection, selectionArgs);
                break;
            case URI_MESSAGE_NOTICE:
                count = db.update("tb_message_notice", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Update unknown uri: " + uri);
        }

        return count;
    }

    /**
     * Closes the current user's file and clears both helper and name, so data calls fall back to
     * their empty results and the next setupUser, even for the same name, opens the file anew.
     */
    public static void close() {
        mUserName = null;
        if (mDbHelper != null) {
            mDbHelper.close();
            mDbHelper = null;
        }
    }

    /**
     * 添加事务处理
     *
     * @see android.content.ContentProvider#applyBatch(ArrayList)
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // super.applyBatch sends each operation back through this provider's insert, update and
        // delete, all on the current user's database, inside one transaction. They commit
        // together, or, if any operation throws, setTransactionSuccessful is skipped and
        // endTransaction rolls every change back before the exception propagates. Returns null
        // without running anything when no user is set.
        ContentProviderResult[] results = null;
        if (mDbHelper == null) {
            return results;
        }
        SQLiteDatabase db = mDbHelper.getWritableDatabase(MCOAProvider.MCOA_CIPHER_KEY);
        db.beginTransaction();
        try {
            results = super.applyBatch(operations);
            // Reached only after every operation returned; endTransaction in finally then commits.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return results;
    }

    /**
     * 添加事务处理
     *
     * @see android.content.ContentProvider#bulkInsert(Uri, ContentValues[])
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Inserts each element through insert inside one transaction and returns values.length.
        // Example: three values where the second repeats an existing id: db.insert returns -1 for
        // it, two rows are stored, and 3 is still returned. An unknown Uri throws on the first
        // element and rolls back, an empty array returns 0, and with no user set the result is -1.
        if (mDbHelper == null) {
            return -1;
        }
        SQLiteDatabase db = mDbHelper.getWritableDatabase(MCOAProvider.MCOA_CIPHER_KEY);
        int count = 0;
        //open transactions
        db.beginTransaction();
        try {
            // count is fixed to the array length before looping; a null array throws here, inside
            // the try, so endTransaction still runs without a commit.
            count = values.length;
            for (int i = 0; i < count; i++) {
                insert(uri, values[i]);
            }
            // Skipped if any insert throws, in which case endTransaction discards the rows already
            // inserted in this call.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    //create database
    private static class MCOADbHelper extends SQLiteOpenHelper {

        /**
         * setupUser passes a null factory and DB_VERSION; the helper compares DB_VERSION with the
         * version stored in the file to choose between onCreate and onUpgrade.
         */
        public MCOADbHelper(Context context, String name,
                            net.sqlcipher.database.SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * Builds the full version 4 schema in one pass for a new file. Every statement uses IF NOT
         * EXISTS, so running it against a file that already holds some of these tables only adds
         * the missing ones.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL("CREATE TABLE IF NOT EXISTS tb_switch ("
                    + "id INTEGER PRIMARY KEY,"
                    + "username TEXT,"
                    + "gesture TEXT,"
                    + "fingerprint INTEGER"
                    + ");");

            createAppTables(db);

            db.execSQL("CREATE TABLE IF NOT EXISTS tb_work_center_added ("
                    + "id INTEGER PRIMARY KEY,"
                    + "app_name TEXT,"
                    + "app_logo TEXT,"
                    + "app_code TEXT,"
                    + "app_id INTEGER,"
                    + "added_status INTEGER,"
                    + "login_url TEXT,"
                    + "home_url TEXT,"
                    + "local_home_url TEXT,"
                    + "app_status TEXT,"
                    + "logo TEXT,"
                    + "resource_url TEXT,"
                    + "client_type INTEGER,"
                    + "sso_status INTEGER,"
                    + "st_service_url TEXT,"
                    + "android_native TEXT,"
                    + "resource_download_path TEXT,"
                    + "sort INTEGER"
                    + ");");

            // The only work-centre table with isAuthentication; onUpgrade's last step rebuilds it
            // so upgraded files get the same layout.
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_work_center_all ("
                    + "id INTEGER PRIMARY KEY,"
                    + "app_name TEXT,"
                    + "app_logo TEXT,"
                    + "app_code TEXT,"
                    + "app_id INTEGER,"
                    + "added_status INTEGER,"
                    + "login_url TEXT,"
                    + "home_url TEXT,"
                    + "local_home_url TEXT,"
                    + "app_status TEXT,"
                    + "isAuthentication INTEGER,"
                    + "logo TEXT,"
                    + "resource_url TEXT,"
                    + "client_type INTEGER,"
                    + "sso_status INTEGER,"
                    + "st_service_url TEXT,"
                    + "android_native TEXT,"
                    + "resource_download_path TEXT,"
                    + "sort INTEGER"
                    + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS tb_work_center_cmcc_banner ("
                    + "id INTEGER PRIMARY KEY,"
                    + "pic_name TEXT,"
                    + "pic_description TEXT,"
                    + "pic_url TEXT,"
                    + "link_url TEXT"
                    + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS tb_work_center_html_resource_version ("
                    + "id INTEGER PRIMARY KEY,"
                    + "app_name TEXT,"
                    + "html_resource_version TEXT"
                    + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS tb_frequent_contact ("
                    + "id INTEGER PRIMARY KEY,"
                    + "mark_star INTEGER,"
                    + "weight INTEGER "
                    + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS tb_frequent_contact_email ("
                    + "id INTEGER PRIMARY KEY,"
                    + "name TEXT,"
                    + "email TEXT "
                    + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS tb_message_notice ("
                    + "id INTEGER PRIMARY KEY,"
                    + "app_code TEXT,"
                    + "app_name TEXT,"
                    + "app_type INTEGER,"
                    + "reminder INTEGER"
                    + ");");

        }

        /** tb_all_app and tb_work_center, as onCreate makes them and onUpgrade's step 2 makes them again. */
        private static void createAppTables(SQLiteDatabase db) {
            // Because of IF NOT EXISTS, an existing table keeps its old columns, which is why
            // onUpgrade drops both tables before calling this.
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_all_app ("
                    + "id INTEGER PRIMARY KEY,"
                    + "user_name TEXT,"
                    + "app_name TEXT,"
                    + "app_logo TEXT,"
                    + "app_code TEXT,"
                    + "app_id INTEGER,"
                    + "is_add INTEGER,"
                    + "login_url TEXT,"
                    + "home_url TEXT,"
                    + "app_status TEXT,"
                    + "sort INTEGER"
                    + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS tb_work_center ("
                    + "id INTEGER PRIMARY KEY,"
                    + "app_name TEXT,"
                    + "app_logo TEXT,"
                    + "app_code TEXT,"
                    + "app_id INTEGER,"
                    + "added_status INTEGER,"
                    + "login_url TEXT,"
                    + "home_url TEXT,"
                    + "local_home_url TEXT,"
                    + "app_status TEXT,"
                    + "logo TEXT,"
                    + "resource_url TEXT,"
                    + "client_type INTEGER,"
                    + "sso_status INTEGER,"
                    + "st_service_url TEXT,"
                    + "android_native TEXT,"
                    + "resource_download_path TEXT,"
                    + "sort INTEGER"
                    + ");");
        }

        /**
         * Runs only when the file's stored version is below DB_VERSION, entering at oldVersion: a
         * version 2 file runs steps 2, 3 and 4, a version 3 file runs steps 3 and 4. Tables
         * dropped along the way lose their rows, and an oldVersion with no case runs nothing.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each step falls through to the following ones
            switch (oldVersion) {
                // Adds the two frequent-contact tables, leaving them untouched if they already
                // exist.
                case 1:
                    db.execSQL("CREATE TABLE IF NOT EXISTS tb_frequent_contact ("
                            + "id INTEGER PRIMARY KEY,"
                            + "mark_star INTEGER,"
                            + "weight INTEGER "
                            + ");");

                    db.execSQL("CREATE TABLE IF NOT EXISTS tb_frequent_contact_email ("
                            + "id INTEGER PRIMARY KEY,"
                            + "name TEXT,"
                            + "email TEXT "
                            + ");");
                // Drops and rebuilds tb_work_center and tb_all_app with the current columns,
                // discarding their rows, then adds the added and all work-centre tables.
                case 2:
                    db.execSQL("DROP TABLE IF EXISTS tb_work_center");
                    db.execSQL("DROP TABLE IF EXISTS tb_all_app");
                    createAppTables(db);

                    db.execSQL("CREATE TABLE IF NOT EXISTS tb_work_center_added ("
                            + "id INTEGER PRIMARY KEY,"
                            + "app_name TEXT,"
                            + "app_logo TEXT,"
                            + "app_code TEXT,"
                            + "app_id INTEGER,"
                            + "added_status INTEGER,"
                            + "login_url TEXT,"
                            + "home_url TEXT,"
                            + "local_home_url TEXT,"
                            + "app_status TEXT,"
                            + "logo TEXT,"
                            + "resource_url TEXT,"
                            + "client_type INTEGER,"
                            + "sso_status INTEGER,"
                            + "st_service_url TEXT,"
                            + "android_native TEXT,"
                            + "resource_download_path TEXT,"
                            + "sort INTEGER"
                            + ");");

                    // Made here without isAuthentication; step 4, reached by fall-through, drops
                    // and replaces it, so this layout never survives the upgrade.
                    db.execSQL("CREATE TABLE IF NOT EXISTS tb_work_center_all ("
                            + "id INTEGER PRIMARY KEY,"
                            + "app_name TEXT,"
                            + "app_logo TEXT,"
                            + "app_code TEXT,"
                            + "app_id INTEGER,"
                            + "added_status INTEGER,"
                            + "login_url TEXT,"
                            + "home_url TEXT,"
                            + "local_home_url TEXT,"
                            + "app_status TEXT,"
                            + "logo TEXT,"
                            + "resource_url TEXT,"
                            + "client_type INTEGER,"
                            + "sso_status INTEGER,"
                            + "st_service_url TEXT,"
                            + "android_native TEXT,"
                            + "resource_download_path TEXT,"
                            + "sort INTEGER"
                            + ");");
                // Adds tb_message_notice; the braces only scope the block and do not stop the
                // fall-through.
                case 3: {
                    db.execSQL("CREATE TABLE IF NOT EXISTS tb_message_notice ("
                            + "id INTEGER PRIMARY KEY,"
                            + "app_code TEXT,"
                            + "app_name TEXT,"
                            + "app_type INTEGER,"
                            + "reminder INTEGER"
                            + ");");
                }
                // Recreates tb_work_center_all with isAuthentication, dropping its rows; every
                // lower version reaches this step by fall-through.
                case 4:{
                    db.execSQL("DROP TABLE IF EXISTS tb_work_center_all");
                    db.execSQL("CREATE TABLE IF NOT EXISTS tb_work_center_all ("
                            + "id INTEGER PRIMARY KEY,"
                            + "app_name TEXT,"
                            + "app_logo TEXT,"
                            + "app_code TEXT,"
                            + "app_id INTEGER,"
                            + "added_status INTEGER,"
                            + "login_url TEXT,"
                            + "home_url TEXT,"
                            + "local_home_url TEXT,"
                            + "app_status TEXT,"
                            + "isAuthentication INTEGER,"
                            + "logo TEXT,"
                            + "resource_url TEXT,"
                            + "client_type INTEGER,"
                            + "sso_status INTEGER,"
                            + "st_service_url TEXT,"
                            + "android_native TEXT,"
                            + "resource_download_path TEXT,"
                            + "sort INTEGER"
                            + ");");
                }
                // The only break in the switch, so any step for a higher DB_VERSION has to come
                // before it to run on fall-through.
                break;
            }
        }

    }

    /**
     * Schema version given to every helper; raising it makes each existing user file pass through
     * onUpgrade with its stored version on the next setupUser, so it moves together with a new
     * case there.
     */
    private static final int DB_VERSION = 4;

    /**
     * Codes returned by mUriMatcher; only those registered in the static block below can ever be
     * matched, and the data methods switch on them to pick a table.
     */
    private static final int URI_DIR = 1;
    private static final int URI_NOTE = 2;
    private static final int URI_LABEL = 3;
    private static final int URI_NOTE_CONFIG = 4;
    private static final int URI_SWITCH = 5;
    private static final int URI_IMAGE = 6;
    private static final int URI_SCHEDULE = 7;
    private static final int URI_SCHEDULE_CONFIG = 8;
    private static final int URI_ALLAPP = 9;
    private static final int URI_WORK_CENTER = 10;
    private static final int URI_WORK_CENTER_CMCC_BANNER = 11;
    private static final int URI_FREQUENT_CONTACT = 12;
    private static final int URI_WORK_CENTER_HTML_VERSION = 13;
    private static final int URI_FREQUENT_CONTACT_EMAIL = 14;
    private static final int URI_WORK_CENTER_ADDED = 15;
    private static final int URI_WORK_CENTER_ALL = 16;
    private static final int URI_MESSAGE_NOTICE = 17;
    static {
        // Each path is the bare table name under Constant.AUTHORITY, so a Uri with path tb_switch
        // matches URI_SWITCH, while any other path, including one with a trailing id, yields
        // NO_MATCH (-1) and reaches the default branches.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(Constant.AUTHORITY, "tb_switch", URI_SWITCH);
        mUriMatcher.addURI(Constant.AUTHORITY, "tb_all_app", URI_ALLAPP);
        mUriMatcher.addURI(Constant.AUTHORITY, "tb_work_center", URI_WORK_CENTER);
        mUriMatcher.addURI(Constant.AUTHORITY, "tb_work_center_cmcc_banner", URI_WORK_CENTER_CMCC_BANNER);
        mUriMatcher.addURI(Constant.AUTHORITY, "tb_work_center_html_resource_version", URI_WORK_CENTER_HTML_VERSION);
        mUriMatcher.addURI(Constant.AUTHORITY, "tb_work_center_added", URI_WORK_CENTER_ADDED);
        mUriMatcher.addURI(Constant.AUTHORITY, "tb_work_center_all", URI_WORK_CENTER_ALL);
        mUriMatcher.addURI(Constant.AUTHORITY, "tb_frequent_contact", URI_FREQUENT_CONTACT);
        mUriMatcher.addURI(Constant.AUTHORITY, "tb_frequent_contact_email", URI_FREQUENT_CONTACT_EMAIL);
        mUriMatcher.addURI(Constant.AUTHORITY, "tb_message_notice", URI_MESSAGE_NOTICE);
    }
}
