/*
 * Wraps android.util.Log so that logging happens only when DEBUG_ENABLED is true; with it false,
 * as set here, every call does nothing.
 */
package cn.zendarel.pk.util;

import android.util.Log;

public class PkLog {
    public static final Boolean DEBUG_ENABLED = false;

    public static void logException(Exception e) {
        if(DEBUG_ENABLED&&e!=null) {
            // Appending "" turns a null exception message into the text null.
            Log.e("PK_SDK", e.getMessage()+"");
            e.printStackTrace();
        }
    }

    public static void logInfo(String tag, String info) {

        if(DEBUG_ENABLED){
            Log.i(tag,info);
        }
    }

    public static void logError(String tag, String error) {

        if(DEBUG_ENABLED){
            Log.e(tag,error);
        }
    }

}
