/*
 * A plain View that only defines constructors for code and XML inflation, with no custom drawing
 * or measuring.
 */
package cn.zenbevo.cmss.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
