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

import com.zendarel.solution.SolutionTestSupport;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

/** Signs in as the login screen does (the app's auth module on the server stand-in) and syncs the address book. */
public final class SignedIn {

    /** Signs in as zhangwei; returns the contact sync's result message. */
    public static String zhangwei() throws Exception {
        SolutionTestSupport.register();
        Application app = RuntimeEnvironment.getApplication();
        UserInfo me = AuthModule.getInstance().getLoginObservable("zhangwei", "Zw#2026pass").toBlocking().first().getBody();
        SPUtils.put(app, "userId", me.getId());
        SPUtils.put(app, "email", me.getEmail());
        ContactProvider.close();
        MCOAProvider.close();
        MCOAProvider.setupUser(me.getId());
        ContactProvider.setupContactDateBase();
        AtomicReference<String> result = new AtomicReference<>();
        new ContactProcessor(app, result::set).loadContactFromServer();
        SolutionTestSupport.await(() -> result.get() != null);
        return result.get();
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
