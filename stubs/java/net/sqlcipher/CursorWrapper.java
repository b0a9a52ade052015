// Stand-in for SQLCipher (net.sqlcipher): wraps a cursor of Android's SQLite as SQLCipher's type.
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
