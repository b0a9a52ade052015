/*
 * Collects bytes sent, a response code and a response body, and serializes them to a JSONObject
 * with the keys bytesSent, responseCode, response and objectId. The defaults are 0, -1 and null,
 * so a result converted before any setter runs reports responseCode -1.
 */
package cordova.filetransfer;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResult {
        private long bytesSent = 0L;
        private int responseCode = -1;
		private String response = null;
		private String objectId = null;

        public void setBytesSent(long bytes) {
            this.bytesSent = bytes;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }

        public void setResponse(String response) {
            this.response = response;
        }

        public JSONObject toJSONObject() throws JSONException {
			// JSONObject.quote escapes the strings and wraps them in quotation marks, so
			// characters in the response body cannot break the JSON text built here.
			String jsonUploadResult = "{"+
				"bytesSent:" + this.bytesSent + "," +
				"responseCode:" + this.responseCode + "," +
				"response:" + JSONObject.quote(this.response) + "," +
				"objectId:" + JSONObject.quote(this.objectId) +
			"}";

            return new JSONObject(jsonUploadResult);
        }
    }
