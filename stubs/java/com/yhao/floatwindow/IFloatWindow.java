// Stand-in for the floating-window library (com.yhao.floatwindow): one window over the app.
package com.yhao.floatwindow;

import android.view.View;

public interface IFloatWindow {
    void show();

    void hide();

    View getView();
}
