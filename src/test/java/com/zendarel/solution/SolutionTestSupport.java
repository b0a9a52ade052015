package com.zendarel.solution;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import moa.server.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the server stand-in and registers this test's application with the solution service once. */
public final class SolutionTestSupport {

    public static Application register() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (ApplicationService.getService().getApplication() != app) {
            Field service = ApplicationService.class.getDeclaredField("mService");
            service.setAccessible(true);
            service.set(null, null);
            ApplicationService.getService().registerService(app, null);
        }
        return app;
    }

    /** Runs the main looper until the condition holds (20 s at most), while the server answers. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /** Scrolls the list a row at a time, as a user does, until a row shows the text. */
    public static boolean scrollTo(android.widget.ListView list, String text) {
        for (int p = 0; !showsText(list, text) && p < list.getCount(); p++) {
            list.setSelection(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        return showsText(list, text);
    }

    /** Saves a picture of the view as target/NAME.png, to look at the screen. */
    public static void picture(View root, String name) throws Exception {
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/" + name + ".png")) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Whether a visible text view on the screen contains the text. */
    public static boolean showsText(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
