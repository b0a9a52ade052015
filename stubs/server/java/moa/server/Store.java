package moa.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's store: users, SDK releases, its key pair's private key and the records that the screens list, seeded from the JSON files of
 * stubs/server/data (records.json holds one array per collection), plus what the app submits and the sessions it opens,
 * kept in memory for the life of the server.
 */
final class Store {
    final JsonArray users, sdks;
    /** The private half of the key pair the app encrypts passwords with (rsa.json; the settings moa.rsa.*). */
    final PrivateKey key;
    private final Map<String, List<JsonObject>> records = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private int nextId = 1000;
    private final Path dir;
    private final java.util.Set<String> seeded = new java.util.HashSet<>();

    Store(Path dir) throws IOException {
        this.dir = dir;
        users = read(dir.resolve("users.json")).getAsJsonArray();
        sdks = read(dir.resolve("sdk.json")).getAsJsonArray();
        try {
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(
                    read(dir.resolve("rsa.json")).getAsJsonObject().get("privateKey").getAsString())));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        seed("records.json");
    }

    /** Adds the records of a data file that holds one array per collection (as records.json does), once. */
    synchronized void seed(String file) throws IOException {
        if (!seeded.add(file)) return;
        for (Map.Entry<String, JsonElement> e : read(dir.resolve(file)).getAsJsonObject().entrySet()) {
            for (JsonElement r : e.getValue().getAsJsonArray()) add(e.getKey(), r.getAsJsonObject());
        }
    }

    private static JsonElement read(Path file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /** The user whose user name, mobile or e-mail is the account, or null. */
    JsonObject user(String account) {
        if (account == null || account.isEmpty()) return null;
        for (JsonElement u : users) {
            JsonObject o = u.getAsJsonObject();
            for (String k : new String[]{"username", "mobile", "email"}) {
                if (o.has(k) && account.equalsIgnoreCase(o.get(k).getAsString())) return o;
            }
        }
        return null;
    }

    /** Opens a session of the given kind (tgt, st, cookie, token...) for the user; returns its id. */
    String open(String kind, JsonObject user, String about) {
        String id = kind + "-" + UUID.randomUUID().toString().replace("-", "");
        JsonObject s = new JsonObject();
        s.add("user", user);
        s.addProperty("about", about);
        s.addProperty("used", System.currentTimeMillis());
        sessions.put(id, s);
        return id;
    }

    /** The user of an open session of that kind, or null. */
    JsonObject session(String kind, String id) {
        JsonObject s = id != null && id.startsWith(kind + "-") ? sessions.get(id) : null;
        return s == null ? null : s.getAsJsonObject("user");
    }

    /** Marks an open session used now; answers when it was last used (or opened), 0 when it isn't open. */
    long use(String id) {
        JsonObject s = id == null ? null : sessions.get(id);
        if (s == null) return 0;
        long used = s.get("used").getAsLong();
        s.addProperty("used", System.currentTimeMillis());
        return used;
    }

    String about(String id) {
        JsonObject s = sessions.get(id);
        return s == null ? null : s.get("about").getAsString();
    }

    void close(String id) {
        sessions.remove(id);
    }

    /** Stores the record in the collection, giving it an id when it has none; returns it. */
    synchronized JsonObject add(String collection, JsonObject record) {
        if (!record.has("id")) record.addProperty("id", String.valueOf(++nextId));
        records.computeIfAbsent(collection, k -> new ArrayList<>()).add(record);
        return record;
    }

    /** The record of the collection with that id, or null. */
    synchronized JsonObject get(String collection, String id) {
        for (JsonObject r : records.getOrDefault(collection, new ArrayList<>())) {
            if (r.get("id").getAsString().equals(id)) return r;
        }
        return null;
    }

    /**
     * The records of the collection, newest first, whose fields equal every given filter value (a null or empty value
     * filters nothing), page by page (pages count from 1).
     */
    synchronized List<JsonObject> list(String collection, Map<String, String> filter, int page, int size) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : records.getOrDefault(collection, new ArrayList<>())) {
            boolean ok = true;
            for (Map.Entry<String, String> f : filter.entrySet()) {
                if (f.getValue() == null || f.getValue().isEmpty()) continue;
                ok &= r.has(f.getKey()) && f.getValue().equals(r.get(f.getKey()).getAsString());
            }
            if (ok) hits.add(0, r);
        }
        int from = Math.max(0, (page - 1) * size);
        return from >= hits.size() ? new ArrayList<>() : hits.subList(from, Math.min(hits.size(), from + size));
    }
}
