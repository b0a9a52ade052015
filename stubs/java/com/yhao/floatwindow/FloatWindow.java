// Stand-in for the floating-window library (com.yhao.floatwindow): the windows by tag. The app's code
// only looks windows up and destroys them; none is created in it, so get answers null until one is put.
package com.yhao.floatwindow;

import java.util.HashMap;
import java.util.Map;

public final class FloatWindow {

    private static final Map<String, IFloatWindow> WINDOWS = new HashMap<>();

    private FloatWindow() {
    }

    public static IFloatWindow get(String tag) {
        return WINDOWS.get(tag);
    }

    public static void put(String tag, IFloatWindow window) {
        WINDOWS.put(tag, window);
    }

    public static void destroy(String tag) {
        IFloatWindow window = WINDOWS.remove(tag);
        if (window != null) {
            window.hide();
        }
    }
}
