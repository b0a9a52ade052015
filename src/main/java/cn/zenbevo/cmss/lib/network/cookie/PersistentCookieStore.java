package cn.zenbevo.cmss.lib.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** A cookie store kept in the preferences, so that the session outlives the process. */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS = "CookiePrefsFile";
    private final CookieStore mStore = new CookieManager().getCookieStore();
    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String key : mPrefs.getAll().keySet()) {
            String[] parts = key.split("\\|", 2);
            try {
                for (HttpCookie cookie : HttpCookie.parse(mPrefs.getString(key, ""))) {
                    mStore.add(URI.create(parts[0]), cookie);
                }
            } catch (IllegalArgumentException ignored) {
                // a damaged entry is dropped
            }
        }
    }

    private static String key(URI uri, HttpCookie cookie) {
        return (uri == null ? "" : uri.getScheme() + "://" + uri.getHost()) + "|" + cookie.getName();
    }

    private static String serialize(HttpCookie cookie) {
        StringBuilder sb = new StringBuilder("Set-Cookie: ").append(cookie.getName()).append('=').append(cookie.getValue());
        if (cookie.getPath() != null) sb.append("; Path=").append(cookie.getPath());
        if (cookie.getDomain() != null) sb.append("; Domain=").append(cookie.getDomain());
        if (cookie.getMaxAge() >= 0) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            sb.append("; Expires=").append(format.format(new Date(System.currentTimeMillis() + cookie.getMaxAge() * 1000L)));
        }
        if (cookie.getSecure()) sb.append("; Secure");
        return sb.toString();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        mStore.add(uri, cookie);
        if (cookie.hasExpired()) {
            mPrefs.edit().remove(key(uri, cookie)).apply();
        } else {
            mPrefs.edit().putString(key(uri, cookie), serialize(cookie)).apply();
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return mStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        mPrefs.edit().remove(key(uri, cookie)).apply();
        return mStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        mPrefs.edit().clear().apply();
        return mStore.removeAll();
    }
}
