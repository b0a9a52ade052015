/*
 * Wraps one private SharedPreferences file: getters pass straight through with the caller's
 * default, and each put opens its own editor, writes a single key and applies it.
 */
package cn.zendarel.fd.feedback.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs<T> {
  private SharedPreferences prefs;
  public SharedPrefs(Context act, String perfName) {
    this.prefs = act.getSharedPreferences(perfName, Context.MODE_PRIVATE);
  }

  public long getLong(String key, long defValue) {
    return this.prefs.getLong(key, defValue);
  }

  public void putInt(String key, int value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putInt(key, value);
    // apply() updates the in-memory values at once and writes to disk in the background, so a get
    // right after sees the new value.
    editor.apply();
  }

  public void putBoolean(String key, boolean value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  public void putLong(String key, long value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putLong(key, value);
    editor.apply();
  }

  public void putString(String key, String value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putString(key, value);
    editor.apply();
  }
  
  public String getString(String key) {
    // No default parameter here: a missing key returns null.
    return this.prefs.getString(key, null);
  }
  public boolean getBoolean(String key, boolean def) {
    return this.prefs.getBoolean(key, def);
  }

  public int getInt(String key, int def) {
    return this.prefs.getInt(key, def);
  }
}
