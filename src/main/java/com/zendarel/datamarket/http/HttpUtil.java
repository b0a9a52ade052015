/*
 * Sends GET and POST requests through OkHttp with a stored token header and turns the server's
 * JSON envelope into calls on a GetServerDataCallBack. Each request method first checks
 * connectivity, then builds a fresh OkHttpClient with HttpApi's timeouts and SSLSocketClient's
 * socket factory, trust manager and hostname verifier, and enqueues the call. Responses arrive on
 * OkHttp's background thread and go to handleData, which decodes the envelope, branches on rspcode
 * and posts most callback and toast work to the UI thread through the Activity the caller passed.
 * Every request shares the singleton's one Handler, whose pending messages are all cleared after
 * each response.
 */
package com.zendarel.datamarket.http;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.HttpJsonBean;
import com.zendarel.datamarket.util.LogUtil;
import com.zendarel.datamarket.util.LoginUtil;
import com.zendarel.datamarket.util.SPUtil;
import com.zendarel.datamarket.util.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Http请求
 */
public class HttpUtil<T> {
    private static final String TAG = "HttpUtil";
    private static final int DIALOG_SHOW_DELAY_TIME = 500;
    /**
     * Created when the singleton is initialised, so it is bound to that thread's Looper; shared by
     * every request, and each handleData call removes all its pending callbacks and messages.
     */
    private Handler mHandler = new Handler();
    /**
     * Raw-typed singleton: T is never bound, so the (T) casts in handleData are unchecked and pass
     * whatever Gson produced straight to the callback.
     */
    private static HttpUtil instance = new HttpUtil();

    public static HttpUtil getInstance() {
        return instance;
    }

    /**
     * get方法
     */
    public void get(final Context context, String urlReq, final Class<T> typeOfT,
                    final GetServerDataCallBack callBack) {
        // Without a connection no request is built: the callback, when given, gets onNoNetWork and
        // a toast is shown. callBack is only null-checked here; every later path calls it
        // directly, so it must be non-null once a request is sent.
        if (!isNetworkConnected(context)) {
            if (callBack != null) {
                callBack.onNoNetWork();
            }
            ToastUtil.showMessage(context, R.string.dm_net_error);
            return;
        }
        LogUtil.d("http.get", "url=" + urlReq);

        // The URL passes through toUrl so braces in the query are percent-encoded; the token
        // header is read from shared preferences on every call, so the latest stored token is
        // sent.
        final Request mRequest = new Request.Builder().url(toUrl(urlReq)).
                addHeader("token", SPUtil.getStringSp(context, "data_market_token")).get().build();

        // A new client is built for every request, with 60-second connect and read timeouts from
        // HttpApi; no client instance is reused between calls.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(HttpApi.TIMEOUT_TIME, TimeUnit.SECONDS);
        builder.readTimeout(HttpApi.TIMEOUT_TIME, TimeUnit.SECONDS);

        builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager());
        builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());

        OkHttpClient myOkHttpClient = builder.build();
        Call call = myOkHttpClient.newCall(mRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        callBack.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Runs on OkHttp's worker thread; handleData posts UI work itself.
                handleData(response, context, typeOfT, callBack);
            }

        });
    }

    /**
     * get方法
     */
    public void get(final Context context, String urlReq, final Type typeOfT,
                    final GetServerDataCallBack callBack) {
        // Same flow as the Class overload, but the target is any reflective Type, so generic
        // results such as a list built with Gson's TypeToken can be decoded; it routes to the Type
        // version of handleData.
        if (!isNetworkConnected(context)) {
            if (callBack != null) {
                callBack.onNoNetWork();
            }
            ToastUtil.showMessage(context, R.string.dm_net_error);
            return;
        }
        LogUtil.d("http.get", "url=" + urlReq);

        final Request mRequest = new Request.Builder().url(toUrl(urlReq)).
                addHeader("token", SPUtil.getStringSp(context, "data_market_token")).get().build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(HttpApi.TIMEOUT_TIME, TimeUnit.SECONDS);
        builder.readTimeout(HttpApi.TIMEOUT_TIME, TimeUnit.SECONDS);

        builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager());
        builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());

        OkHttpClient myOkHttpClient = builder.build();
        Call call = myOkHttpClient.newCall(mRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        callBack.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleData(response, context, typeOfT, callBack);
            }

        });
    }

    /**
     * The three post helpers differ only in the body's media type (JSON, URL-encoded form or plain
     * text, each UTF-8); the string itself is sent unchanged.
     */
    public void postJson(Context context, String urlReq, String json, Class<T> typeOfT, GetServerDataCallBack callBack) {
        postEnqueueRequest(context, urlReq, typeOfT, callBack, RequestBody.create(HttpApi.JSON, json));
    }

    public void postForm(Context context, String urlReq, String form, Class<T> typeOfT, GetServerDataCallBack callBack) {
        postEnqueueRequest(context, urlReq, typeOfT, callBack, RequestBody.create(HttpApi.FORM_CONTENT_TYPE, form));
    }

    public void postText(Context context, String urlReq, String text, Class<T> typeOfT, GetServerDataCallBack callBack) {
        postEnqueueRequest(context, urlReq, typeOfT, callBack, RequestBody.create(HttpApi.TEXT, text));
    }

    /**
     * 发送 post 请求
     */
    private void postEnqueueRequest(final Context context, String urlReq, final Class<T> typeOfT,
                                    final GetServerDataCallBack callBack, RequestBody body) {
        // Same no-network rule as get: no request, onNoNetWork when a callback is given, and a
        // toast.
        if (!isNetworkConnected(context)) {
            if (callBack != null) {
                callBack.onNoNetWork();
            }
            ToastUtil.showMessage(context, R.string.dm_net_error);
            return;
        }

        LogUtil.d("http.post", "url=" + urlReq);

        // Unlike get, the URL is used as given, without toUrl's brace encoding.
        final Request mRequest = new Request.Builder().url(urlReq)
                .addHeader("token", SPUtil.getStringSp(context, "data_market_token"))
                .post(body)
                .build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(HttpApi.TIMEOUT_TIME, TimeUnit.SECONDS);
        builder.readTimeout(HttpApi.TIMEOUT_TIME, TimeUnit.SECONDS);

        builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager());
        builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());

        OkHttpClient myOkHttpClient = builder.build();

        myOkHttpClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        callBack.onError("网络连接异常！");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleData(response, context, typeOfT, callBack);
            }
        });
    }


    /**
     * 接口数据处理
     */
    private void handleData(Response response, final Context context, final Class<T> typeOfT,
                            final GetServerDataCallBack callBack) {
        // The body is read once as text, and every double backslash followed by n becomes a real
        // newline, e.g. the characters a\\nb turn into a, newline, b; the text is then parsed as
        // an HttpJsonBean envelope whose rspcode picks the branch below.
        try {
            String result = response.body().string().replace("\\\\n", "\n");
            LogUtil.d(TAG, "response=" + result);

            Gson gson = new Gson();
            final HttpJsonBean jsonBean = gson.fromJson(result, HttpJsonBean.class);
            // Gson returns null for an empty body; throwing JsonSyntaxException sends that case to
            // the same onFailure("") as malformed JSON.
            if (jsonBean == null) {
                throw new JsonSyntaxException("empty response");
            }

            if (jsonBean.getRspcode() == 0) {
                // With a type, the data field is decoded and delivered on the UI thread, and a
                // null decode becomes onFailure("").
                if (typeOfT != null) {
                    final Object data = gson.fromJson(jsonBean.getData(), typeOfT);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data != null) {
                                callBack.getDataSuccess((T) data);
                            } else {
                                // 未知的异常~
                                callBack.onFailure("");
                            }
                        }
                    });
                } else {
                    // With no type the undecoded data value is handed over as T directly on
                    // OkHttp's background thread, not posted to the UI thread.
                    callBack.getDataSuccess((T) jsonBean.getData());
                }
            } else if (jsonBean.getRspcode() == 1001) {
                // token 失效，重新登录
                LoginUtil.login(context, new LoginUtil.OnReGetTokenListener() {
                    // This code does not resend the request; the callback only gets onReGetToken,
                    // once LoginUtil reports success.
                    @Override
                    public void OnReGetTokenSuccess() {
                        callBack.onReGetToken();
                    }
                });
            } else if (jsonBean.getRspcode() == 2009) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    // For code 2009 only a no-permission toast is shown; the callback receives no
                    // call on this path.
                    public void run() {
                        Toast.makeText(context, R.string.dm_no_permission, Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        // Code 5021 still reaches onFailure but skips the toast of rspdesc; every
                        // other unhandled code shows rspdesc as a long toast first.
                        if (jsonBean.getRspcode() != 5021) {
                            Toast.makeText(context, jsonBean.getRspdesc(), Toast.LENGTH_LONG).show();
                        }

                        LogUtil.e(TAG, "jsonBean.getRspdesc()=" + jsonBean.getRspdesc());
                        callBack.onFailure(jsonBean.getRspdesc());
                    }
                });
            }
        } catch (JsonSyntaxException e) {
            // Malformed or empty JSON, in the envelope or in the data field, ends as onFailure("")
            // on the UI thread.
            e.printStackTrace();
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    callBack.onFailure("");
                }
            });
        } catch (IOException e) {
            ((Activity) context).runOnUiThread(new Runnable() {
                // An IOException here comes from reading the body and is reported like a missing
                // network: a toast plus onNoNetWork.
                public void run() {
                    ToastUtil.showMessage(context, R.string.dm_net_error);
                    callBack.onNoNetWork();
                }
            });
            LogUtil.e("error", String.valueOf(e.getMessage()));
        } finally {
            // 清除延时请求
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Type counterpart of the handleData above with the same code-to-callback mapping, except that
     * rspcode 0 always decodes data into type, as there is no raw-data branch. The catch clauses
     * are in the other order, which changes nothing since neither exception type extends the
     * other.
     */
    private void handleData(Response response, final Context context, final Type type, final GetServerDataCallBack callBack) {
        try {
            String result = response.body().string().replace("\\\\n", "\n");
            LogUtil.d(TAG, "response=" + result);

            Gson gson = new Gson();
            final HttpJsonBean jsonBean = gson.fromJson(result, HttpJsonBean.class);
            if (jsonBean == null) {
                throw new JsonSyntaxException("empty response");
            }

            if (jsonBean.getRspcode() == 0) {
                final Object data = gson.fromJson(jsonBean.getData(), type);

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            callBack.getDataSuccess((T) data);
                        } else {
                            // 未知的异常~
                            callBack.onFailure("");
                        }
                    }
                });
            } else if (jsonBean.getRspcode() == 1001) {

                    LoginUtil.login(context, new LoginUtil.OnReGetTokenListener() {
                        @Override
                        public void OnReGetTokenSuccess() {
                            callBack.onReGetToken();
                        }
                    });

            }  else if (jsonBean.getRspcode() == 2009) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, R.string.dm_no_permission, Toast.LENGTH_LONG).show();
                        }
                    });
            }  else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        if (jsonBean.getRspcode() != 5021) {
                            Toast.makeText(context, jsonBean.getRspdesc(), Toast.LENGTH_LONG).show();
                        }

                        LogUtil.e(TAG, "jsonBean.getRspdesc()=" + jsonBean.getRspdesc());
                        callBack.onFailure(jsonBean.getRspdesc());
                    }
                });
            }
        } catch (IOException e) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.showMessage(context, R.string.dm_net_error);
                    callBack.onNoNetWork();
                }
            });
            LogUtil.e("error", String.valueOf(e.getMessage()));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    callBack.onFailure("");
                }
            });
        } finally {
            mHandler.removeCallbacksAndMessages(null);  // 清除延时请求
        }
    }

    /**
     * The filter JSON goes into the query as it is; its braces are not allowed in a URI (OkHttp leaves them), so they
     * are percent-encoded.
     */
    private static String toUrl(String urlReq) {
        // Only the two brace characters change; for example ?filter={"id":1} becomes
        // ?filter=%7B"id":1%7D, and every other character, already-encoded sequences included, is
        // left as is.
        return urlReq.replace("{", "%7B").replace("}", "%7D");
    }

    /**
     * 检查网络状态
     */
    private boolean isNetworkConnected(Context context) {
        // A null ConnectivityManager counts as offline.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return false;
        }
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Online means an active network exists, reports isConnected, and is in state CONNECTED;
        // no active network gives false.
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            return mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }
}
