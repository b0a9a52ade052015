package moa.server;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

/** What the server stand-in's store holds (the store that answers the app), as the tests read it. */
public final class Stored {

    private Stored() {
    }

    /** The records of the collection, newest first, whose fields equal every given filter value. */
    public static List<JsonObject> list(String collection, Map<String, String> filter) {
        return StubServer.store.list(collection, filter, 1, Integer.MAX_VALUE);
    }

    /** The record of the collection with that id, or null. */
    public static JsonObject get(String collection, String id) {
        return StubServer.store.get(collection, id);
    }
}
