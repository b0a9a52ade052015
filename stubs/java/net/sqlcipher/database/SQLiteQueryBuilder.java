// Stand-in for SQLCipher (net.sqlcipher.database): hands queries on to Android's SQLiteQueryBuilder.
package net.sqlcipher.database;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

public class SQLiteQueryBuilder {

    private final android.database.sqlite.SQLiteQueryBuilder mBuilder = new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String tables) {
        mBuilder.setTables(tables);
    }

    public Cursor query(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder) {
        return new CursorWrapper(mBuilder.query(db.mDb, projection, selection, selectionArgs, groupBy, having, sortOrder));
    }
}
