package cn.zenbevo.cmss.lib.utils.image;

import android.content.Context;

import com.bumptech.glide.e.a_2;
import com.bumptech.glide.i.b_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.load.a.c_2;
import com.bumptech.glide.load.c.d_2;
import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.ab;
import okhttp3.ad;
import okhttp3.ae;
import okhttp3.y;
import okhttp3.z;

/**
 * applyOptions keeps every default; registerComponents hands OkHttpUrlLoader.Factory to glide for
 * d_2 and InputStream.
 */
public class SimpleGlideModule implements a_2 {
    @Override
    public void applyOptions(Context context, j builder) {
    }

    @Override
    public void registerComponents(Context context, i_2 glide) {
        glide.a(d_2.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

    public static class OkHttpUrlLoader implements l<d_2, InputStream> {
        public static class Factory implements m<d_2, InputStream> {
            /**
             * volatile is what lets the double-checked locking below hand a fully built client to
             * other threads.
             */
            private static volatile y internalClient;

            /**
             * The no-arg constructor shares the one lazily built client; the other uses the client
             * it is given.
             */
            public Factory() {
                this(getInternalClient());
            }

            public Factory(y client) {
                this.client = client;
            }

            /**
             * Builds the shared client once; the second null check inside the lock stops two
             * threads from each building one.
             */
            private static y getInternalClient() {
                if (internalClient == null) {
                    synchronized (Factory.class) {
                        if (internalClient == null) {
                            SSLContext sslContext = null;
                            try {
                                sslContext = SSLContext.getInstance("SSL");
                                // default trust managers validate the server certificate chain
                                sslContext.init(null, null, new SecureRandom());
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (KeyManagementException e) {
                                e.printStackTrace();
                            }
                            // This single client serves every Factory made with the no-arg
                            // constructor.
                            internalClient = new y.a_2()
                                    .a(sslContext.getSocketFactory())
                                    .a(HttpsURLConnection.getDefaultHostnameVerifier())
                                    .a(Arrays.asList(z.HTTP_1_1))
                                    .a();
                        }
                    }
                }
                return internalClient;
            }

            private  y client;

            @Override
            public l<d_2, InputStream> build(Context context, com.bumptech.glide.load.c.c_2 multiFactory) {
                // Every loader built by this factory shares the factory's client.
                return new OkHttpUrlLoader(client);
            }

            @Override
            public void teardown() {

            }

        }

        private final y client;

        public OkHttpUrlLoader(y client) {
            this.client = client;
        }
        @Override
        public c_2<InputStream> getResourceFetcher(d_2 model, int width, int height) {
            return new OkHttpStreamFetcher(client, model);
        }

    }

    /**
     * stream and responseBody are kept as fields so cleanup can close them after loadData returns
     * or throws.
     */
    public static class OkHttpStreamFetcher implements c_2<InputStream> {
        private final y client;
        private final d_2 url;
        private InputStream stream;
        private ae responseBody;
        public OkHttpStreamFetcher(y client, d_2 url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public InputStream loadData(k priority) throws IOException {
            ab.a_2 requestBuilder = new ab.a_2().a(url.b());
            // Each headerEntry of url.c() is added to the request builder by its key and value.
            for (Map.Entry<String, String> headerEntry : url.c().entrySet()) {
                String key = headerEntry.getKey();
                requestBuilder.b(key, headerEntry.getValue());
            }
            ab request = requestBuilder.b();

            ad response = client.a(request).b();
            // responseBody is stored before the check on response.d(), so cleanup can still close
            // it when the IOException below is thrown.
            responseBody = response.h();
            if (!response.d()) {
                throw new IOException("Request failed with code: " + response.c());
            }

            long contentLength = responseBody.contentLength();
            stream = b_2.a(responseBody.byteStream(), contentLength);
            return stream;
        }

        @Override
        public void cleanup() {
            // A failure closing the stream is swallowed so that the body is still closed
            // afterwards.
            try {
                if (stream !=null){
                    stream.close();
                }
            } catch (IOException e) {
                // Ignored
            }
            if (responseBody != null) {
                responseBody.close();
            }
        }

        @Override
        public String getId() {
            return url.d();
        }

        /**
         * cancel does nothing, so a call already started runs until loadData returns.
         */
        @Override
        public void cancel() {
        }
    }
}
