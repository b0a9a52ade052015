/*
 * Holds a progress snapshot: bytes loaded, total bytes and whether the total is known. Setters
 * fill it, and toJSONObject turns it into a JSONObject. The JSON text is built with unquoted keys,
 * which the org.json parser accepts, and then parsed back. Fields never set come out as 0, 0 and
 * false.
 */
package cordova.filetransfer;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressEvent {
    private boolean lengthComputable = false;
    private long loaded = 0L;
    private long total = 0L;

    public void setLengthComputable(boolean lengthComputable) {
        this.lengthComputable = lengthComputable;
    }

    public void setLoaded(long loaded) {
        this.loaded = loaded;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public JSONObject toJSONObject() throws JSONException {
        String jsonProgress = "{"+
            "loaded:" + this.loaded + "," +
            "total:" + this.total + "," +
            "lengthComputable:" + (this.lengthComputable ? "true" : "false") +
        "}";

        return new JSONObject(jsonProgress);
    }
}
