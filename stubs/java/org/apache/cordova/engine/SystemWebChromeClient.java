// Stand-in for Apache Cordova (org.apache.cordova, the <=9 API the app is written against; only an
// AndroidX build is served). The WebChromeClient of a SystemWebViewEngine.
package org.apache.cordova.engine;

import android.webkit.WebChromeClient;

public class SystemWebChromeClient extends WebChromeClient {
    protected final SystemWebViewEngine parentEngine;

    public SystemWebChromeClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }
}
