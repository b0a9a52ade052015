/*
 * Serves three tables of an SQLCipher-encrypted contact database through a ContentProvider:
 * employees, organizations and config name/condition pairs. onCreate records the context, builds
 * the authority from the package name and registers one URI path per table. The static
 * ContactDbHelper exists only after setupContactDateBase is called, which needs onCreate to have
 * run first. Until then, or after close, query and insert return null, delete and update return 0,
 * applyBatch returns null and bulkInsert returns -1. Every operation opens the database with
 * CONTACT_CIPHER_KEY, and batch and bulk operations run inside one transaction.
 */
package cn.zenbevo.cmss.mcoa.contact.db;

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

import cn.zenbevo.cmss.mcoa.contact.module.ContactConstants;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class ContactProvider extends ContentProvider {

    /**
     * Static so the static setupContactDateBase can reach the context captured by onCreate.
     */
    private static Context mContext = null;
    private static String CONTACT_AUTHORITY ;
    /**
     * Set only in onCreate, so it is null before the provider is created.
     */
    public static Uri CONTACT_AUTHORITY_URI;
    /**
     * Built from the package name plus ".provider", not from the contact authority.
     */
    public static Uri AUTHORITY_URI;
    public static final String CONTACT_DB_NAME = "mcoa_contact.db";
    public static final int CONTACT_ZIP_VERSION = 12;
    private static final int CONTACT_DB_VERSION = 1;

    public static String CONTACT_CIPHER_KEY = "CONTACT_CIPHER_KEY_PLACEHOLDER";

    public static final String CONTACT_DB_ZIP_NAME = "mcoa_contact.zip";

    private static final int URI_EMPLOYEE = 1;
    private static final int URI_ORGANIZATION = 2;
    private static final int URI_CONTACT_CONFIG = 3;
    /**
     * -1 is UriMatcher.NO_MATCH, so unregistered URIs match -1 and fall into the default branches.
     */
    private final UriMatcher mUriMatcher = new UriMatcher(-1);
    private static ContactDbHelper mDbHelper = null;

    /**
     * Creates the helper once and opens the database at once, so the tables are created on first
     * open. Returns null if onCreate has not set the context yet, and the existing helper on later
     * calls. After close, the next call creates a new helper.
     */
    public static ContactDbHelper setupContactDateBase() {
        if (mContext != null && mDbHelper == null) {
            mDbHelper = new ContactDbHelper(mContext, CONTACT_DB_NAME, null, CONTACT_DB_VERSION);
            mDbHelper.getWritableDatabase(CONTACT_CIPHER_KEY);
        }
        return mDbHelper;
    }

    public boolean onCreate() {
        mContext = getContext();

        CONTACT_AUTHORITY = mContext.getPackageName() + ".contact.provider";

        CONTACT_AUTHORITY_URI = Uri.parse("content://" + CONTACT_AUTHORITY);

        AUTHORITY_URI = Uri.parse("content://" + mContext.getPackageName() + ".provider");

        /**
         * 当调用的URI匹配uriMatcher中已经添加的ContentURI时，就返回对应的code
         */
        mUriMatcher.addURI(CONTACT_AUTHORITY, "tb_employee", URI_EMPLOYEE);
        mUriMatcher.addURI(CONTACT_AUTHORITY, "tb_organization", URI_ORGANIZATION);
        mUriMatcher.addURI(CONTACT_AUTHORITY, "tb_contact_config", URI_CONTACT_CONFIG);

        return true;
    }

    /**
     * Returns null without a helper. Otherwise it maps the URI to one table and runs the query;
     * unknown URIs throw IllegalArgumentException.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        net.sqlcipher.Cursor cursor = null;
        if (mDbHelper != null) {
            SQLiteDatabase db = mDbHelper.getWritableDatabase(CONTACT_CIPHER_KEY);
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            switch (mUriMatcher.match(uri)) {
                case URI_EMPLOYEE:
                    builder.setTables("tb_employee");
                    break;
                case URI_ORGANIZATION:
                    builder.setTables("tb_organization");
                    break;
                case URI_CONTACT_CONFIG:
                    builder.setTables("tb_contact_config");
                    break;

                default:
                    throw new IllegalArgumentException("Query unknown uri: " + uri);
            }

            // The two nulls are GROUP BY and HAVING.
            cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        }
        return cursor;
    }

    /**
     * Returns the bare table name for a known URI and null otherwise, without opening the
     * database.
     */
    public String getType(Uri uri) {
        String type = null;
        switch (mUriMatcher.match(uri)) {
            case URI_EMPLOYEE:
                type = "tb_employee";
                break;
            case URI_ORGANIZATION:
                type = "tb_organization";
                break;
            case URI_CONTACT_CONFIG:
                type = "tb_contact_config";
                break;

            default:
                break;
        }

        return type;
    }

    /**
     * SQLite's insert returns -1 on failure, so the returned URI then ends in -1. The result URI
     * is built on the ContactConstants base for that table, not on the incoming URI.
     */
    public Uri insert(Uri uri, ContentValues contentvalues) {
        Uri rtnUri = null;
        if (mDbHelper != null) {
            SQLiteDatabase sqlitedatabase = mDbHelper.getWritableDatabase(CONTACT_CIPHER_KEY);
            long rowId = -1L;
            switch (mUriMatcher.match(uri)) {
                case URI_EMPLOYEE:
                    rowId = sqlitedatabase.insert("tb_employee", null, contentvalues);
                    rtnUri = ContentUris.withAppendedId(ContactConstants.Database.EMPLOYEE_URI, rowId);
                    break;
                case URI_ORGANIZATION:
                    rowId = sqlitedatabase.insert("tb_organization", null, contentvalues);
                    rtnUri = ContentUris.withAppendedId(ContactConstants.Database.ORGANIZATION_URI, rowId);
                    break;
                case URI_CONTACT_CONFIG:
                    rowId = sqlitedatabase.insert("tb_contact_config", null, contentvalues);
                    rtnUri = ContentUris.withAppendedId(ContactConstants.Database.CONTACT_CONFIG_URI, rowId);
                    break;
                default:
                    throw new IllegalArgumentException("Insert unknown uri: " + uri);
            }
        }

        return rtnUri;
    }

    /**
     * Returns the number of rows removed; as with SQLite's delete, a null selection removes every
     * row of the table.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int row = 0;

        if (mDbHelper == null) {
            row = 0;
        } else{
            SQLiteDatabase sqlitedatabase = mDbHelper.getWritableDatabase(CONTACT_CIPHER_KEY);
            switch (mUriMatcher.match(uri)) {
                case URI_EMPLOYEE:
                    row = sqlitedatabase.delete("tb_employee", selection, selectionArgs);
                    break;
                case URI_ORGANIZATION:
                    row = sqlitedatabase.delete("tb_organization", selection, selectionArgs);
                    break;
                case URI_CONTACT_CONFIG:
                    row = sqlitedatabase.delete("tb_contact_config", selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Delete unknown uri: " + uri);
            }
        }

        return row;
    }

    /**
     * Returns the count of changed rows, or 0 with no helper; unknown URIs throw.
     */
    public int update(Uri uri, ContentValues contentvalues, String selection, String[] selectionArgs) {
        int  row = 0;
        if (mDbHelper == null) {
            row = 0;
        } else{
            SQLiteDatabase sqlitedatabase = mDbHelper.getWritableDatabase(CONTACT_CIPHER_KEY);

            switch (mUriMatcher.match(uri)) {
                case URI_EMPLOYEE:
                    row = sqlitedatabase.update("tb_employee", contentvalues, selection, selectionArgs);
                    break;
                case URI_ORGANIZATION:
                    row = sqlitedatabase.update("tb_organization", contentvalues, selection, selectionArgs);
                    break;
                case URI_CONTACT_CONFIG:
                    row = sqlitedatabase.update("tb_contact_config", contentvalues, selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Update unknown uri: " + uri);
            }
        }

        return row;
    }

    /**
     * After this, every call returns its no-helper value until setupContactDateBase runs again.
     */
    public static void close() {
        if (mDbHelper != null) {
            mDbHelper.close();
            mDbHelper = null;
        }
    }

    /**
     * ContentProvider.applyBatch runs each operation through this provider's insert, update and
     * delete. These open the same helper's database and so join this transaction. If any operation
     * throws, setTransactionSuccessful is skipped and endTransaction rolls everything back.
     */
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] result = null;
        if (mDbHelper == null) {
            result = null;
        } else{
            SQLiteDatabase db = mDbHelper.getWritableDatabase(CONTACT_CIPHER_KEY);
            db.beginTransaction();
            try {
                result = super.applyBatch(operations);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        return result;
    }

    /**
     * Returns the number of values given, not the rows actually inserted, because each insert
     * result is ignored; an empty array gives 0. An unknown URI throws on the first insert and
     * rolls back the whole batch.
     */
    public int bulkInsert(Uri uri, ContentValues[] values){
        int numInserted = -1;
        if (mDbHelper == null) {
            numInserted = -1;
        } else{
            SQLiteDatabase db = mDbHelper.getWritableDatabase(CONTACT_CIPHER_KEY);
            db.beginTransaction();
            try {
                numInserted = values.length;
                for (int i = 0; i < numInserted; i++) {
                    insert(uri,values[i]);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        return numInserted;
    }

    /**
     * Creates the schema on first open, with the version fixed at CONTACT_DB_VERSION.
     */
    public static class ContactDbHelper extends SQLiteOpenHelper {

        public ContactDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public void onCreate(SQLiteDatabase sqlitedatabase) {
            // id together with org_id forms the key, so the same employee id can be stored once
            // per organization.
            sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS tb_employee (" +
                            "id"                + " INTEGER," +
                            "name"              + " TEXT," +
                            "nick_name"         + " TEXT," +
                            "nick_name_detail"  + " TEXT," +
                            "birthdate"         + " TEXT," +
                            "landline"          + " TEXT," +
                            "email"             + " TEXT," +
                            "login_name"        + " TEXT," +
                            "user_no"           + " TEXT," +
                            "mobile"            + " TEXT," +
                            "position"          + " TEXT," +
                            "user_level"        + " INTEGER," +
                            "avatar_url"        + " TEXT," +
                            "top_bg_url"        + " TEXT," +
                            "seat_number"       + " TEXT," +
                            "user_order"        + " INTEGER," +
                            "name_spell"        + " TEXT," +
                            "name_first_letter" + " TEXT," +
                            "short_num"         + " TEXT," +
                            "user_sex"          + " INTEGER," +
                            "is_virtual"        + " INTEGER," +
                            "show_flag"         + " INTEGER," +
                            "main_account_flag" + " INTEGER," +
                            "org_id"            + " INTEGER," +
                            "department_name"   + " TEXT," +
                            "department_id"     + " INTEGER," +
                            "PRIMARY KEY (" +
                            "id" + "," +
                            "org_id" + "));");

            // Here id alone is the key, so each organization id is stored once.
            sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS tb_organization (" +
                            "id"               + " INTEGER PRIMARY KEY," +
                            "parent_id"        + " INTEGER," +
                            "org_order"        + " INTEGER," +
                            "org_name"         + " TEXT," +
                            "org_code"         + " TEXT," +
                            "org_type"         + " INTEGER," +
                            "show_flag"        + " INTEGER," +
                            "org_has_employee" + " INTEGER" +
                            ");");

            // name is the key, so each config name holds a single condition.
            sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS tb_contact_config (" +
                            "name"      + " TEXT PRIMARY KEY," +
                            "condition" + " TEXT" +
                            ");");
            // Indexes org_id so employee rows can be selected by organization without scanning the
            // table.
            sqlitedatabase.execSQL("CREATE INDEX IF NOT EXISTS index_employee ON tb_employee (org_id)");
        }

        public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {

        }
    }
}
