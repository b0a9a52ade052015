// Stand-in for Apache Cordova (org.apache.cordova, the <=9 API the app is written against; only an
// AndroidX build is served). The host of the plug-ins: its activity, thread pool, results and permissions.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();

    void requestPermission(CordovaPlugin plugin, int requestCode, String permission);

    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    boolean hasPermission(String permission);
}
