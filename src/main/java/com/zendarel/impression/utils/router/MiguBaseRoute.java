/*
 * Base model that maps between URIs and objects whose public fields stand for query parameters.
 * parseURL fills port, path and the matching fields from a URI, keeps unmatched parameters in
 * customInfos, then calls validate. buildURL validates, then writes the scheme, authority, path,
 * fields and customInfos back into a URI string. newIntance checks the scheme and picks the
 * subclass for the host from matchHosts. Subclasses set scheme and host in their constructors, and
 * the static routerMethods table is shared by all routes.
 */
package com.zendarel.impression.utils.router;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiguBaseRoute implements Serializable {

    /**
     * Maps a route class to its static handler methods; it stays null until
     * RouterDispatchHandler.init assigns it.
     */
    public static Map<Class, List<Method>> routerMethods = null;

    /**
     * Specifies the scheme for the URI.
     */
    public String scheme = null;

    /**
     * Specifies the host for the URI.
     */
    public String host = null;

    /**
     * Specifies the port for the URI.
     */
    public Integer port = null;

    /**
     * Specifies the path for the URI.
     */
    public String path = null;

    /**
     * unparsed common properties will be stored in this dictionary.
     */
    public final Map<String, String> customInfos = new HashMap<>();

    /**
     * maps each host to the route class that handles it
     */
    public Map<String, Class<? extends MiguBaseRoute>> matchHosts() {
        // The base map is empty, so newIntance on a plain base instance finds no host and returns
        // null.
        return new HashMap<>();
    }

    /**
     * ignore fields will not be required be set
     */
    protected Set<String> ignoredProperties() {
        Set<String> props = new HashSet<>();

        // URI parts and customInfos are handled on their own, so they are kept out of the
        // field-to-parameter mapping.
        props.add("scheme");
        props.add("host");
        props.add("port");
        props.add("path");
        props.add("customInfos");

        props.add("storeURL");
        props.add("downloadURL");
        props.add("failMessage");

        // getFields also reports public static members, so these names are excluded to keep them
        // out of parsing and query building.
        props.add("serialVersionUID");
        props.add("routerMethods");

        return props;
    }

    /**
     * optional fields will not be strictly required be set
     */
    protected Set<String> optionalProperties() {
        // Empty by default; names a subclass adds here are skipped by the per-field check in
        // validate.
        Set<String> props = new HashSet<>();
        return props;
    }

    protected void validate() {
        Map<String, String> fields = new HashMap<>();

        // getFields returns public fields, including inherited and static ones; null values are
        // skipped and the rest are stored as toString text, e.g. Integer 3 becomes "3".
        for (Field field : getClass().getFields()) {
            try {
                Object obj = field.get(this);
                String propName = field.getName();

                if (!ignoredProperties().contains(propName)) {
                    if (obj != null) {
                        fields.put(propName, obj.toString());
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        for (Map.Entry<String, String> entry : fields.entrySet()) {

            String value = entry.getValue();

            //optional field don't check
            if (optionalProperties().contains(entry.getKey())) {
                continue;
            }

            if (value == null) {
                throw new Error("key " + entry.getKey() + " null");
            }
        }

        // A missing scheme or host throws Error, which catch (Exception) blocks such as the one in
        // dispatchUri do not catch.
        if (scheme == null || host == null) {
            throw new Error("host or scheme null");
        }
    }

    /**
     * Uses the same filtering as validate; HashMap iteration order is unspecified, so the query
     * parameter order in buildURL is not fixed.
     */
    private Map<String, String> getFields() {
        Map<String, String> fields = new HashMap<>();

        for (Field field : getClass().getFields()) {
            try {
                Object obj = field.get(this);
                String propName = field.getName();

                if (!ignoredProperties().contains(propName)) {
                    if (obj != null) {
                        fields.put(propName, obj.toString());
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return fields;
    }

    public String buildURL() {
        validate();

        Uri.Builder builder = new Uri.Builder();

        builder.scheme(scheme);

        if (port != null) {
            // With port 8080 and host "course_detail" the authority becomes "course_detail:8080";
            // encodedAuthority inserts the text without escaping.
            builder.encodedAuthority(host + ":" + port.toString());
        } else {
            builder.encodedAuthority(host);
        }

        if (path != null) {
            builder.encodedPath(path);
        }

        Map<String, String> fields = getFields();
        for (String key : fields.keySet()) {
            String value = fields.get(key);
            if (value != null) {
                // Primitive int fields are never null, so they are always written, e.g. an unset
                // apply_id gives "apply_id=0".
                builder.appendQueryParameter(key, value);
            }
        }

        // Extra parameters go after the declared fields.
        for (String key : customInfos.keySet()) {
            builder.appendQueryParameter(key, customInfos.get(key));
        }

        return builder.toString();
    }

    /**
     * The URI scheme must equal this instance's scheme, or Error is thrown. The new route's scheme
     * and host come from its constructor, not from the URI. Returns null for an unknown host or a
     * failed reflection call, and an Error from parseURL's validate propagates.
     */
    public MiguBaseRoute newIntance(Uri uri) {

        Map<String, Class<? extends MiguBaseRoute>> temp = matchHosts();

        if (!TextUtils.equals(uri.getScheme(), scheme)) throw new Error("scheme error");

        Class<? extends MiguBaseRoute> data = temp.get(uri.getHost());
        if (data != null) {
            MiguBaseRoute t = null;
            try {
                // Needs an accessible no-argument constructor in the route class.
                t = data.newInstance();
                t.parseURL(uri);
                return t;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("-------->  URL can't handle:  " + uri.toString());
        }

        return null;
    }

    public void parseURL(Uri uri) {
        // Uri reports -1 when there is no port, and that is stored as null.
        port = uri.getPort() == -1 ? null : Integer.valueOf(uri.getPort());
        path = uri.getPath();

        Map<String, Field> fieldsDict = new HashMap<>();

        for (Field field : getClass().getFields()) {
            String prop = field.getName();

            if (prop != null && !ignoredProperties().contains(prop)) {
                fieldsDict.put(prop, field);
            }
        }

        // For a repeated key, Android's getQueryParameter returns the first value.
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            if (fieldsDict.keySet().contains(key)) {
                Field field = fieldsDict.get(key);

                try {
                    // String fields take the raw text and any other type goes through
                    // Integer.valueOf, e.g. course_type=2 stores 2. Non-numeric text throws
                    // NumberFormatException, which is not caught here.
                    if (TextUtils.equals("java.lang.String", field.getType().getName())) {
                        field.set(this, value);
                    } else {
                        field.set(this, Integer.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                continue;
            }

            // query parameters without a matching field are kept as custom infos
            if (key != null && value != null) {
                customInfos.put(key, value);
            }
        }

        // Runs after all fields are filled, so a route without scheme or host fails here.
        validate();
    }

    @Override
    public String toString() {
        // Prints only the base URI parts and customInfos; subclass fields are left out.
        return "MiguBaseRoute{" +
                "scheme='" + scheme + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", path='" + path + '\'' +
                ", customInfos=" + customInfos +
                '}';
    }
}
