/*
 * Holds the state of one HTTP exchange: the request, an HttpConnector2 made for it, and the
 * connection and response stream a subclass opens, which close releases. ResponseCallback reports
 * the outcome as body bytes or as an error code with a message, each with the request.
 */
package cn.zendarel.net.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

import cn.zendarel.fd.http.HttpRequest;
import cn.zendarel.fd.log.Logger2;

public abstract class BaseHttpTask {

    public interface ResponseCallback {
        void onSuccess(byte[] data, HttpRequest httpRequest);

        void onError(int error, String msg, HttpRequest httpRequest);

    }

    protected HttpURLConnection connection = null;
    protected InputStream responseStream;
    protected HttpConnector2 connector = null;
    protected HttpRequest request;

    public BaseHttpTask(HttpRequest request){
        try {
            this.request = request;
            connector = new HttpConnector2();
        }catch (Exception e){
            Logger2.logException(e);
        }
    }

    /**
     * Releases the stream before the connection and nulls each after release, so a repeated call
     * skips it; failures are logged, not thrown.
     */
    public void close(){
        if (responseStream!=null){
            try {
                responseStream.close();
                responseStream = null;
            }catch(Exception e){
                Logger2.logException(e);
            }
        }
        try{
            if(connection!=null){
                connection.disconnect();
                connection= null;
            }
        }catch (Exception e){
            Logger2.logException(e);

        }

    }

}
