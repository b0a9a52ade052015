package cn.zendarel.fd.http;

import java.util.HashMap;
import java.util.Map;

public class ParamRequest extends HttpRequest {

	/**
	 * Kept apart from the inherited params map. It is created eagerly, so getFileParams never returns
	 * null, unlike getParams.
	 */
	private Map<String, String> fileParams = new HashMap<String, String>();

	public ParamRequest(String url) {
		super(url);
	}
	public Map<String, String> getFileParams() {
		return fileParams;
	}

	public void addFileParam(String name, String value) {
		fileParams.put(name, value);
	}
}
