/*
 * Caches one SharedPrefs wrapper per preference name behind a lazily created static registry, so
 * repeated getPrefs calls for a name return the same wrapper.
 */
package cn.zendarel.fd.feedback.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PrefsRegistry {
  private static PrefsRegistry instance;
  private Map<String, SharedPrefs> cache = new HashMap<>();

  private PrefsRegistry() {
  }

  @SuppressWarnings("unchecked")
  public static SharedPrefs getPrefs(Context context, String prefName) {
    if (instance == null) {
      instance = new PrefsRegistry();
    }
    SharedPrefs prefs = instance.cache.get(prefName);
    if (prefs == null) {
      // Only the context from the first request for a name is used; later calls get the cached
      // wrapper.
      prefs = new SharedPrefs(context, prefName);
      instance.cache.put(prefName, prefs);
    }
    return prefs;
  }
}
