package com.zendarel.uem.statistics.page;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.WeakHashMap;

/**
 * Page timing reported by the host's screens: a page runs from onResume (or fragmentStart) to
 * onPause (or fragmentEnd) and is then stored.
 */
public final class PageAgent {
    private static final WeakHashMap<Object, String> names = new WeakHashMap<Object, String>();

    public static void onResume(Context context, String name) {
        start(context, name);
    }

    public static void onPause(Context context) {
        end(context, context);
    }

    public static void fragmentStart(Fragment fragment, String name) {
        start(fragment, name);
    }

    public static void fragmentEnd(Fragment fragment) {
        if (fragment.getActivity() != null) {
            end(fragment, fragment.getActivity());
        }
    }

    private static synchronized void start(Object owner, String name) {
        if (name == null) {
            return;
        }
        names.put(owner, name);
        PageManager.getInstance().startPage(name);
    }

    private static synchronized void end(Object owner, Context context) {
        String name = names.remove(owner);
        if (name != null) {
            PageManager.getInstance().endPage(name);
            PageManager.getInstance().flushPages(context.getApplicationContext());
        }
    }
}
