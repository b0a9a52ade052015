/*
 * Callback contract for RequestTask: parse turns raw bytes into T, then onSuccess or onError is
 * posted to the task's handler.
 */
package cn.zendarel.pk.http;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public interface ResponseCallback<T> {
  void onSuccess(T data, HttpRequest request);

  void onError(int errorCode, String errorMessage, HttpRequest request);

  /**
   * Runs before onSuccess. Any exception it throws is reported through onError instead.
   */
  T parse(byte[] res) throws UnsupportedEncodingException, JSONException;
}
