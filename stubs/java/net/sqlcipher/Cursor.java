// Stand-in for SQLCipher (net.sqlcipher): its cursor type, here Android's cursor under SQLCipher's name.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
