/*
 * Process-wide entry point for PK SDK HTTP calls. send wraps a request in an HttpExecutor, runs it
 * in a RequestTask, and reports the result to the ResponseCallback. It also maps SDK error codes
 * to user-facing text.
 */
package cn.zendarel.pk.http;

import android.content.Context;

import cn.zendarel.pk.http2.HttpExecutor;
import cn.zendarel.pk.util.PkLog;
import cn.zendarel.tsg.pk.R;

public class HttpManager {

  private static volatile HttpManager instance;

  private HttpManager() {}

  /**
   * The instance is built inside the lock before the check, so a thread that loses the race throws
   * its copy away. The volatile field publishes the winning copy to other threads.
   */
  public static HttpManager getInstance() {
    if (instance == null) {
      synchronized (HttpManager.class) {
        HttpManager obj = new HttpManager();
        if (instance == null) {
          instance = obj;
        }
      }
    }
    return instance;
  }

  /**
   * Logs the request, starts a background RequestTask and returns the executor right away, so
   * results arrive only through the callback.
   */
  public <T> HttpExecutor send(HttpRequest request, ResponseCallback<T> callback) {
    PkLog.logInfo("PK_SDK", "send request: " + request.toString());

    final HttpExecutor executor = new HttpExecutor(request);
    RequestTask<T> requestTask = new RequestTask<>(executor, callback);
    requestTask.start();
    return executor;
  }


  /**
   * pk sdk 错误信息转换
   * @param defaultValue 其他错误码返回默认文案
   */
  public String resolveErrorMessage (int errorCode, String caught, String defaultValue, Context context) {
    // Codes 1 to 3 use the caught message, and -1011 uses the data-error string. Anything else,
    // such as 0, 4 or -100, returns defaultValue.
    String message = defaultValue;

    if((errorCode > 0 && errorCode <= 3)) {
      message = caught;
    } else if (errorCode == -1011) {/*数据格式错误*/
      message = context.getResources().getString(R.string.mg_pk_error_data_error);
    }
    return message;
  }

}
