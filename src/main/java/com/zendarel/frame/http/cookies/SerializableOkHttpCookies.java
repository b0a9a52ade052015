/*
 * Wraps an OkHttp Cookie so it can go through Java serialization. Both cookie fields are
 * transient, so writeObject stores the cookie's attributes one at a time and readObject rebuilds a
 * new Cookie from them. getCookies returns the rebuilt cookie after deserialization and the
 * wrapped one before.
 */
package com.zendarel.frame.http.cookies;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * 用来序列化Cookie
 */

public class SerializableOkHttpCookies implements Serializable {

    /**
     * Being transient, this is null in a deserialized instance, and the rebuilt cookie lives in
     * clientCookies instead.
     */
    private final transient Cookie cookies;
    private transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    /**
     * 获取cookie
     */
    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    /**
     * 自定义序列化方式
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The nine values are written in a fixed order that is the stream format; readObject must
        // read them back in the same order and types.
        out.writeObject(this.cookies.name());
        out.writeObject(this.cookies.value());
        out.writeLong(this.cookies.expiresAt());
        out.writeObject(this.cookies.domain());
        out.writeObject(this.cookies.path());
        out.writeBoolean(this.cookies.secure());
        out.writeBoolean(this.cookies.httpOnly());
        out.writeBoolean(this.cookies.hostOnly());
        out.writeBoolean(this.cookies.persistent());
    }

    /**
     * 自定义反序列化方式
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // persistent is read so the stream position stays aligned with what writeObject wrote.
        boolean persistent = in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt);
        // hostOnly chooses hostOnlyDomain(domain), otherwise domain(domain).
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        // The stored path is applied to the rebuilt cookie in every case.
        builder = builder.path(path);
        // secure and httpOnly have no false setter on the builder, so they are applied only when
        // the stored flag is true.
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        clientCookies = builder.build();
    }
}
