package cn.zendarel.fd.http;

import java.util.HashMap;
import java.util.Map;

public class ParamRequest extends HttpRequest {

	/**
	 * Kept apart from the inherited params map. It is created eagerly, so getParams2 never returns
	 * null, unlike getParams.
	 */
	private Map<String, String> params2 = new HashMap<String, String>();

	public ParamRequest(String url) {
		super(url);
	}
	public Map<String, String> getParams2() {
		return params2;
	}

	public void addParam2(String name, String value) {
		params2.put(name, value);
	}
}
