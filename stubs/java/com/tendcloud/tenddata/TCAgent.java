// Stand-in for the analytics SDK (com.tendcloud.tenddata): a hosted analytics service, not rebuilt.
package com.tendcloud.tenddata;

import android.content.Context;

public final class TCAgent {

    private TCAgent() {
    }

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }
}
