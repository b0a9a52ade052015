package cn.zendarel.fd.http;

import cn.zendarel.fd.async.AsyncLoader;
import cn.zendarel.net.http.BaseHttpTask;
import cn.zendarel.net.http.HttpException2;
import cn.zendarel.net.http.HttpRequestTask;
import cn.zendarel.fd.log.Logger2;

/**
 * Runs an HttpRequestTask through AsyncLoader and relays its ResponseCallback results to an
 * HttpCallback. Results travel through the parsedResult and request fields, not through
 * doInBackground's return value. Each outcome is posted to mHandler as onSuccess with the parsed
 * value, or as onFailure.
 */
public class HttpTask<T> extends AsyncLoader<T, HttpRequestTask> implements
		BaseHttpTask.ResponseCallback {

	private HttpCallback<T> callback;

	public HttpTask(HttpRequestTask requestTask, HttpCallback<T> callback) {
		super(requestTask);
		this.callback = callback;
	}

	private T parsedResult = null;

	@Override
	public T doInBackground(HttpRequestTask requestTask) {
		setCancelled(true);
		requestTask.execute(HttpTask.this);
		// Returning null leaves onPostExecute with nothing to do; outcomes arrive through the
		// onSuccess and onError callbacks.
		return null;
	}

	@Override
	public void onError(final int code, final String error, HttpRequest request) {
		this.request = request;
		// When mHandler is null, the failure is not delivered.
		if (mHandler != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (callback != null) {
						callback.onFailure(code, error, HttpTask.this.request);
					}
				}
			});
		}
	}

	@Override
	public void onPostExecute(T result) {
	}

	private HttpRequest request;

	@Override
	public void onSuccess(final byte[] contents, HttpRequest request) {
		try {
			if (callback != null) {
				if (contents != null) {
					Logger2.logBytes("HTTP", contents);
				}
				// parse runs on the thread that called onSuccess, and its result is stored for the
				// posted Runnable to read.
				parsedResult = callback.parse(contents);
			}
		} catch (Exception e) {
			Logger2.logException(e);
			// An HttpException2 keeps its own code. Any other exception is reported as -100 with
			// "data conversion failure".
			if (e instanceof HttpException2) {
				HttpException2 exception2 = (HttpException2) e;
				onError(exception2.getCode(), e.getMessage(), request);
			} else {
				onError(-100,
						"data conversion failure",
						request);
			}
			// Returning here keeps onSuccess from also being posted after a failure.
			return;
		}

		// request is stored before posting so that the Runnable reads this response's request.
		this.request = request;
		if (mHandler != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (callback != null) {
						callback.onSuccess(parsedResult, HttpTask.this.request);
					}
				}
			});
		}
	}
}
