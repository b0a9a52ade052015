/*
 * Plugs an OkHttp-based network loader into Glide: registerComponents maps GlideUrl models to
 * InputStream data through OkHttpUrlLoader.Factory, and each loader that factory builds shares one
 * OkHttpClient. For each load, the loader creates an OkHttpStreamFetcher that makes a blocking
 * HTTP call carrying the URL's headers and hands Glide the response body wrapped with its declared
 * content length. Glide later calls cleanup to close that stream and body. The default client is
 * built lazily, once, and offers only HTTP/1.1.
 */
package cn.zenbevo.cmss.lib.utils.image;

import android.content.Context;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * applyOptions keeps every default; registerComponents hands OkHttpUrlLoader.Factory to glide for
 * GlideUrl and InputStream.
 */
public class SimpleGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

    public static class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
        public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
            /**
             * Shared by every Factory made with the no-argument constructor; volatile so that the
             * double-checked initialisation publishes a fully built client to other threads.
             */
            private static volatile OkHttpClient internalClient;

            public Factory() {
                this(getInternalClient());
            }

            public Factory(OkHttpClient client) {
                this.client = client;
            }

            /**
             * The unlocked null test skips the lock once the client exists, and the second test
             * inside the lock stops two threads that both saw null from building two clients.
             */
            private static OkHttpClient getInternalClient() {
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
                            // The client uses this context's socket factory and the platform
                            // default hostname verifier, and lists only HTTP/1.1 as its protocol.
                            internalClient = new OkHttpClient.Builder()
                                    .sslSocketFactory(sslContext.getSocketFactory())
                                    .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                                    .protocols(Arrays.asList(Protocol.HTTP_1_1))
                                    .build();
                        }
                    }
                }
                return internalClient;
            }

            /**
             * Client given to every loader this factory builds; assigned once, in a constructor.
             */
            private  OkHttpClient client;

            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
                // Each call returns a new loader, but all of them reuse this factory's single
                // client.
                return new OkHttpUrlLoader(client);
            }

            /**
             * Nothing is released, because the client is kept for later loaders.
             */
            @Override
            public void teardown() {

            }

        }

        private final OkHttpClient client;

        public OkHttpUrlLoader(OkHttpClient client) {
            this.client = client;
        }
        @Override
        public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
            // Width and height are ignored, so the fetcher always downloads the whole resource.
            return new OkHttpStreamFetcher(client, model);
        }

    }

    /**
     * One fetch of one URL; stream and responseBody are kept between loadData and cleanup so they
     * can be closed after Glide has read the data.
     */
    public static class OkHttpStreamFetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        private InputStream stream;
        private ResponseBody responseBody;
        public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws IOException {
            Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
            // Each headerEntry of url.getHeaders() is added to the request builder by its key and value.
            for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
                String key = headerEntry.getKey();
                requestBuilder.addHeader(key, headerEntry.getValue());
            }
            Request request = requestBuilder.build();

            // execute() blocks the calling thread until the response arrives, so loadData must not
            // run on the main thread.
            Response response = client.newCall(request).execute();
            // responseBody is stored before the check on response.isSuccessful(), so cleanup can still close
            // it when the IOException below is thrown.
            responseBody = response.body();
            if (!response.isSuccessful()) {
                // Any status outside 200–299, for example 404, reaches Glide as an IOException
                // carrying that code.
                throw new IOException("Request failed with code: " + response.code());
            }

            // OkHttp reports -1 here when the server sent no length, and that value is passed on
            // as is.
            long contentLength = responseBody.contentLength();
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            return stream;
        }

        @Override
        public void cleanup() {
            // The stream is closed first, with its IOException swallowed, and then the body;
            // either may be null if loadData stopped early, for example when execute() threw.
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
            // Glide's caches key this fetch by the URL's cache key, so two URLs with the same key
            // share cached data.
            return url.getCacheKey();
        }

        /**
         * Left empty, so a call already started runs to the end even when Glide cancels the load.
         */
        @Override
        public void cancel() {
        }
    }
}
