/*
 * Defines the contract for HttpClient.send. HttpTask first calls parse on the response bytes, then
 * posts onSuccess with the result, or onFailure.
 */
package cn.zendarel.fd.http;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public interface HttpCallback<T> {
	
	void onSuccess(T contents,HttpRequest response);
	
	void onFailure(int errorNo, String strMsg,HttpRequest response);
	
	T parse(byte[] contents) throws UnsupportedEncodingException, JSONException;
}
