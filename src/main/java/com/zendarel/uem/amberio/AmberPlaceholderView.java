/*
 * A bare View subclass that adds nothing beyond its Context constructor.
 */
package com.zendarel.uem.amberio;

import android.content.Context;
import android.view.View;

public final class AmberPlaceholderView extends View {
    public AmberPlaceholderView(Context context) {
        super(context);
    }
}
