package cn.zenbevo.cmss.mcoa.contact;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.contact.db.ContactProvider;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactProcessor;
import cn.zenbevo.cmss.mcoa.db.MCOAProvider;
import cn.zenbevo.cmss.mcoa.model.UserInfo;

import com.bumptech.glide.Glide;
import com.zendarel.solution.SolutionTestSupport;

import java.lang.reflect.Method;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Signs in as the login screen does (the app's auth module on the server stand-in) and syncs the address book. */
public final class SignedIn {

    /** Signs in as zhangwei; returns the contact sync's result message. */
    public static String zhangwei() throws Exception {
        return as("zhangwei", "Zw#2026pass");
    }

    /** Signs in as the user (users.json); returns the contact sync's result message. */
    public static String as(String username, String password) throws Exception {
        SolutionTestSupport.register();
        Application app = RuntimeEnvironment.getApplication();
        UserInfo me = AuthModule.getInstance().getLoginObservable(username, password).toBlocking().first().getBody();
        SPUtils.put(app, "userId", me.getId());
        SPUtils.put(app, "email", me.getEmail());
        // a device creates the manifest's providers at the process start; Robolectric at their first use
        for (String authority : new String[]{"cn.zendarel.moa.provider", "cn.zendarel.moa.contact.provider"}) {
            app.getContentResolver().acquireContentProviderClient(authority).close();
        }
        ContactProvider.close();
        MCOAProvider.close();
        MCOAProvider.setupUser(me.getId());
        ContactProvider.setupContactDateBase();
        AtomicReference<String> result = new AtomicReference<>();
        new ContactProcessor(app, result::set).loadContactFromServer();
        SolutionTestSupport.await(() -> result.get() != null);
        return result.get();
    }

    /** Syncs the address book again, as the sign-in does; returns the result message. */
    public static String sync() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        new ContactProcessor(RuntimeEnvironment.getApplication(), result::set).loadContactFromServer();
        SolutionTestSupport.await(() -> result.get() != null);
        return result.get();
    }

    /** Drops the image loader's one instance, bound to this test's application (the next test has another). */
    public static void forgetImageLoader() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Runs the main looper, its clock moving on (posted delays, list layouts), until the condition holds (20 s at most). */
    public static boolean settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** Clicks the nearest clickable view holding a visible text that contains the given one. */
    public static boolean click(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }
}
