package com.zendarel.frame.http.cookies;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies by host, kept in memory and in a preferences file so that they outlive the process.
 */
public class PersistentCookieStore {
    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new ConcurrentHashMap<>();

    public PersistentCookieStore(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String[] hostAndName = e.getKey().split("\\|", 2);
            Cookie cookie = decode(String.valueOf(e.getValue()));
            if (hostAndName.length == 2 && cookie != null) {
                hostMap(hostAndName[0]).put(hostAndName[1], cookie);
            }
        }
    }

    private synchronized Map<String, Cookie> hostMap(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    public void add(HttpUrl url, Cookie cookie) {
        String key = cookie.name() + "@" + cookie.domain() + cookie.path();
        String prefKey = url.host() + "|" + key;
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            hostMap(url.host()).remove(key);
            prefs.edit().remove(prefKey).apply();
        } else {
            hostMap(url.host()).put(key, cookie);
            prefs.edit().putString(prefKey, encode(cookie)).apply();
        }
    }

    /** The unexpired cookies for the url's host; an empty list when none. */
    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> map = cookies.get(url.host());
        if (map != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : map.values()) {
                if (cookie.expiresAt() >= now) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    public void removeAll() {
        cookies.clear();
        prefs.edit().clear().apply();
    }

    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(new SerializableOkHttpCookies(cookie));
            out.close();
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cookie decode(String text) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return ((SerializableOkHttpCookies) in.readObject()).getCookies();
        } catch (Exception e) {
            return null;
        }
    }
}
