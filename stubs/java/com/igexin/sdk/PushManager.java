// Stand-in for the push SDK (com.igexin.sdk): a hosted push service that is not rebuilt. It keeps the
// registered service classes and the bound alias, and starts the push service it is handed; no messages arrive.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private Class<?> mServiceClass;
    private Class<?> mIntentServiceClass;
    private String mAlias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> serviceClass) {
        mServiceClass = serviceClass;
        context.startService(new Intent(context, serviceClass));
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        mIntentServiceClass = intentServiceClass;
    }

    public boolean bindAlias(Context context, String alias) {
        mAlias = alias;
        return mServiceClass != null;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (alias != null && alias.equals(mAlias)) {
            mAlias = null;
            return true;
        }
        return false;
    }

    public void stopService(Context context) {
        mServiceClass = null;
        mIntentServiceClass = null;
    }
}
