// Stand-in for Apache Cordova (org.apache.cordova, the <=9 API the app is written against; only an
// AndroidX build is served). The system WebView of the pages.
package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SystemWebView extends WebView {

    public SystemWebView(Context context) {
        super(context);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
