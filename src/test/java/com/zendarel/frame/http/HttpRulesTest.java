package com.zendarel.frame.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.zendarel.frame.http.cookies.CookiesManager;
import com.zendarel.frame.http.interceptor.CommonHeadersInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    /** Answers every request from "the network" with 200 and a body, counting the calls. */
    private static class NetworkChain implements Interceptor.Chain {
        Request request;
        int calls;

        public Request request() { return request; }
        public Response proceed(Request r) {
            calls++;
            return new Response.Builder().request(r).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":0,\"n\":" + calls + "}")).build();
        }
        public Connection connection() { return null; }
        public Call call() { return null; }
        public int connectTimeoutMillis() { return 0; }
        public Interceptor.Chain withConnectTimeout(int t, TimeUnit u) { return this; }
        public int readTimeoutMillis() { return 0; }
        public Interceptor.Chain withReadTimeout(int t, TimeUnit u) { return this; }
        public int writeTimeoutMillis() { return 0; }
        public Interceptor.Chain withWriteTimeout(int t, TimeUnit u) { return this; }
    }

    @Test
    public void freshAnswersAreServedFromTheCacheAndOfflineAlways() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "http");
        CommonHeadersInterceptor interceptor = new CommonHeadersInterceptor(app, dir.getPath(), "TEST");
        NetworkChain chain = new NetworkChain();
        String url = System.getProperty("moa.server", "http://127.0.0.1:18080") + "/api/index";
        chain.request = new Request.Builder().url(url).header("Cache-Control", "max-age=600").build();

        assertEquals("{\"code\":0,\"n\":1}", interceptor.intercept(chain).body().string());
        // Within its ten minutes the stored answer comes back without a network call.
        assertEquals("{\"code\":0,\"n\":1}", interceptor.intercept(chain).body().string());
        assertEquals(1, chain.calls);

        // A no-cache request goes to the network.
        chain.request = new Request.Builder().url(url).header("Cache-Control", "no-cache").build();
        assertEquals("{\"code\":0,\"n\":2}", interceptor.intercept(chain).body().string());

        // Offline, the stored answer is read whatever its age.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        chain.request = new Request.Builder().url(url).build();
        assertEquals("{\"code\":0,\"n\":1}", interceptor.intercept(chain).body().string());
        assertEquals(2, chain.calls);
    }

    @Test
    public void failuresBecomeCodedErrors() {
        final HttpError[] got = new HttpError[1];
        ErrorHandlingSubscriber<Object> subscriber = new ErrorHandlingSubscriber<Object>() {
            public void onNext(Object o) {
            }

            public void onError(HttpError error) {
                got[0] = error;
            }

            protected String paramErrorMsg(int code, String errorMsg) {
                return "net " + code;
            }
        };
        subscriber.onError(new IllegalStateException("Expected BEGIN_OBJECT but was STRING: malformed JSON"));
        assertEquals(-2, got[0].getCode());
        subscriber.onError(new IOException("timeout"));
        assertEquals(-1, got[0].getCode());
        assertEquals("net -1", got[0].getMessage());
    }

    @Test
    public void cookiesGoBackOnlyToTheirHostUntilTheyExpire() {
        CookiesManager cookies = CookiesManager.getManager(RuntimeEnvironment.getApplication());
        cookies.clearCookie();
        HttpUrl a = HttpUrl.parse("http://127.0.0.1:18080/login");
        HttpUrl b = HttpUrl.parse("http://localhost:18080/login");
        cookies.saveFromResponse(a, Collections.singletonList(Cookie.parse(a, "SESSION=s1; Max-Age=600")));
        assertEquals("s1", cookies.loadForRequest(a).get(0).value());
        assertTrue(cookies.loadForRequest(b).isEmpty());

        cookies.saveFromResponse(a, Collections.singletonList(Cookie.parse(a, "SESSION=s1; Max-Age=0")));
        assertTrue(cookies.loadForRequest(a).isEmpty());
    }
}
