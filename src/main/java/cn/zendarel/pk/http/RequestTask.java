/*
 * Runs one HTTP call in the background and delivers its outcome to a ResponseCallback. The
 * executor calls back into onSuccess or onError as the response listener. Parsing runs in the
 * thread that delivers onSuccess, and the callback itself is posted to mHandler.
 */
package cn.zendarel.pk.http;

import cn.zendarel.pk.http2.BaseRequest;
import cn.zendarel.pk.http2.HttpException2;
import cn.zendarel.pk.http2.HttpExecutor;
import cn.zendarel.pk.util.BackgroundTask;
import cn.zendarel.pk.util.PkLog;

public class RequestTask<T> extends BackgroundTask implements
    BaseRequest.ResponseListener {

  private ResponseCallback<T> callback;

  private HttpRequest request;

  private T mData = null;

  public RequestTask(HttpExecutor executor, ResponseCallback<T> callback) {
    super(executor);
    this.callback = callback;
  }

  /**
   * Flags the task cancelled, then hands this object to the executor as its listener. It always
   * returns null, so process yields null.
   */
  public T execute(HttpExecutor executor) {
    setCancelled(true);
    executor.execute(this);
    return null;
  }

  @Override
  public void onError(final int code, final String message, HttpRequest request) {
    this.request = request;
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if(null != callback){
          callback.onError(code, message, RequestTask.this.request);
        }
      }
    });
  }

  @Override
  public void onSuccess(final byte[] res, HttpRequest request) {
    try {
      if (null != callback) {
        // 数据转换
        mData = callback.parse(res);
      }
    } catch (Exception e) {
      PkLog.logException(e);
      //解析错误
      if (e instanceof HttpException2) {
        HttpException2 execption = (HttpException2) e;
        onError(execption.getCode(),e.getMessage(), request);
      } else {
        //解析错误
        onError(-100, "data conversion failure", request);
      }
      return;
    }

    this.request = request;
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if(null != callback){
          callback.onSuccess(mData, RequestTask.this.request);
        }
      }
    });

  }

  @Override
  public Object process(Object params) {
    return execute((HttpExecutor) params);
  }

  @Override
  public void deliver(Object data) {

  }
}
