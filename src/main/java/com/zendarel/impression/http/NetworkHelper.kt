/*
 * Supplies shared parts for building the app's OkHttp client and RxJava request pipelines. The TLS
 * helpers build a socket factory and a hostname check that defer to SystemTrustManager and the
 * platform default. Two interceptors set a User-Agent and, when the current server address turns
 * mocking on, answer requests from bundled JSON assets. bindToLifecycle returns a transformer that
 * subscribes on the IO scheduler, delivers on the Android main thread and, given a
 * LifecycleSubject, stops at its first DESTROY state.
 */
package com.zendarel.impression.http

import android.os.Build
import com.zendarel.frame.http.download.SystemTrustManager
import com.zendarel.frame.lifecycle.LifecycleState
import com.zendarel.frame.lifecycle.LifecycleSubject
import com.zendarel.impression.environment.EnvCenter
import com.zendarel.solution.ApplicationService
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers
import java.io.IOException
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

object NetworkHelper {


    /**
     * Creates an SSLContext whose only trust manager is SystemTrustManager; the null key managers
     * mean no client certificate is offered, and each call builds a new context.
     */
    fun createSslSocketFactory(): SSLSocketFactory {
        // 使用系统默认证书校验
        val trustManagers = arrayOf<TrustManager>(SystemTrustManager())
        val sc = SSLContext.getInstance("SSL")
        sc.init(null, trustManagers, SecureRandom())
        return sc.socketFactory
    }

    /**
     * Looks up HttpsURLConnection's default verifier on every call, so a later change to that
     * default takes effect here.
     */
    object SystemHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String, session: SSLSession): Boolean {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }


    object UserAgentInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()
                    .header("USER-AGENT", "Android " + Build.VERSION.SDK_INT)
            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    }


    /**
     * Predicate used with takeFirst in bindToLifecycle; it passes only DESTROY states.
     */
    object DestroyEventFilter : Func1<LifecycleState, Boolean> {
        override fun call(o: LifecycleState): Boolean {
            return isDestroyEvent(o)
        }

        private fun isDestroyEvent(o: LifecycleState): Boolean {
            return o == LifecycleState.DESTROY
        }
    }


    @SuppressWarnings("unchecked")
    @JvmStatic
    @JvmOverloads
    fun <T> bindToLifecycle(
            subject: LifecycleSubject? = null): Observable.Transformer<T, T> {
        // With a subject, the stream is cut off when that subject reports DESTROY; takeFirst emits
        // that one state and then completes, so later lifecycle events are ignored.
        if (subject != null) {
            val boolObservable = subject.subject.takeFirst(DestroyEventFilter)
            return Observable.Transformer<T, T> {
                return@Transformer it
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(boolObservable)
            }
        } else {
            // Without a subject, only the thread switching applies, and the stream runs until it
            // ends or is unsubscribed.
            return SchedulerTransformer()
        }
    }

    internal class SchedulerTransformer<T> : Observable.Transformer<T, T> {

        override fun call(observable: Observable<T>): Observable<T> {
            return observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }


    object MockInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // The flag is read on every request, so switching environments takes effect without
            // rebuilding the client.
            if (EnvCenter.serverAddress().useMock) {
                val uri = chain.request().url().encodedPath()
                // Turns the path into an asset name: "/api/user/info.do" becomes
                // "_api_user_info_do".
                val fileName = uri.split("?").dropLastWhile({ it.isEmpty() }).toTypedArray()[0].replace('/', '_').replace('.', '_')

                return getMockResponse(fileName.lowercase(), chain)
            } else {
                return chain.proceed(chain.request())
            }

        }

        /**
         * Loads solution/mockjson/enable/<name>.json and wraps it in a 200 HTTP/1.0 response that
         * carries the JSON as its body, as its content type and also as its status message.
         */
        private fun getMockResponse(fileName: String, chain: Interceptor.Chain): Response {
            var response: Response
            try {
                val inputStream = ApplicationService.getService().application
                        .assets
                        .open("solution/mockjson/enable/" + fileName.lowercase() + ".json")
                val body = ByteArray(inputStream.available())
                inputStream.read(body)
                inputStream.close()
                val strBody = String(body, Charsets.UTF_8)
                // 返回正确的Response
                response = Response.Builder()
                        .code(200)
                        .message(strBody)
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_0)
                        .body(ResponseBody.create(MediaType.parse("application/json"), body))
                        .addHeader("content-type", "application/json")
                        .build()
            } catch (e: IOException) {
                // A missing or unreadable asset falls back to the real network call, so only
                // endpoints that have a mock file are faked.
                response = chain.proceed(chain.request())
            }
            return response
        }


    }

}
