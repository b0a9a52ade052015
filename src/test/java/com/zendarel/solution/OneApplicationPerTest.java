package com.zendarel.solution;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.CookieManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric creates the manifest's application (MCOAApplication) anew for each test in one JVM, and its
 * onCreate registers it with the solution service, which takes one application only: forget the last
 * test's registration before the next application is created. The screens' tests begin signed in to the
 * shell, as after a login (else the application sends each screen that resumes back to the launcher).
 */
public class OneApplicationPerTest implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // Each application chains the crash handler it finds: begin without the last test's.
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            ClassLoader app = Thread.currentThread().getContextClassLoader();
            forget(app, "com.zendarel.solution.ApplicationService", "mService");
            Class.forName("cn.zenbevo.cmss.mcoa.app.MCOAApplication", true, app)
                    .getField("mAppLoginSuccess").setBoolean(null, true);
            // the logout keeps the first application it is given: let it take this test's
            forget(app, "cn.zenbevo.cmss.mcoa.logout.LogoutInteractorImpl", "mInstance");
            // and the address book's database helper, opened on the last test's files
            forget(app, "cn.zenbevo.cmss.mcoa.contact.db.ContactProvider", "mDbHelper");
            // and the user's database helper, likewise
            forget(app, "cn.zenbevo.cmss.mcoa.db.MCOAProvider", "mDbHelper");
            forget(app, "cn.zenbevo.cmss.mcoa.db.MCOAProvider", "mUserName");
            // and the voice broadcast's queue and listener, which the last test's screens left
            forget(app, "com.elsavan.broadcast.BroadcastManager", "sInstance");
            // and the exam's question cache, opened once per process on the last test's files
            forget(app, "com.zendarel.train.cache.QuestionCacheDatabase", "__instance");
            // and the SPMS sign-in's manager, which would wait on a request that the last test left unanswered
            forget(app, "com.zendarel.impression.login.LoginManager", "instance");
            // and the analytics agent's circle mode and its floating circle (on the last test's screen)
            Class.forName("com.zendarel.uem.amberio.AgentState", true, app).getField("overlayEnabled").setBoolean(null, false);
            forget(app, "com.zendarel.uem.amberio.circle.FloatView", "mInstance");
            // and the app's two event buses, which keep the last tests' screens subscribed
            forget(app, "org.greenrobot.eventbus.EventBus", "defaultInstance");
            forget(app, "com.hwangjr.rxbus.RxBus", "sBus");
            // and the mini-app framework's bus (one subject for the process): a fresh subject, without their subscriptions
            Object frameBus = Class.forName("com.zendarel.frame.util.EventBusManager", true, app).getMethod("getInstance").invoke(null);
            Field subject = frameBus.getClass().getDeclaredField("bus");
            subject.setAccessible(true);
            Class<?> subjectType = Class.forName("rx.subjects.Subject", true, app);
            subject.set(frameBus, Class.forName("rx.subjects.SerializedSubject", true, app).getConstructor(subjectType)
                    .newInstance(Class.forName("rx.subjects.PublishSubject", true, app).getMethod("create").invoke(null)));
            // and the file provider's roots, resolved against the last test's files
            Field roots = Class.forName("android.support.v4.content.FileProvider", true, app).getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // and the update check's dialog, bound to the last test's screen
            Class<?> update = Class.forName("cn.zenbevo.cmss.update.module.UpdateModule", true, app);
            Constructor<?> fresh = update.getDeclaredConstructor();
            fresh.setAccessible(true);
            Field updateInstance = Class.forName(update.getName() + "$SingletonHelper", true, app).getDeclaredField("mInstance");
            updateInstance.setAccessible(true);
            updateInstance.set(null, fresh.newInstance());
            // and the last test's session cookies, in the cookie store of the one HTTP client that the app builds
            Object network = Class.forName("cn.zenbevo.cmss.lib.network.RetrofitManager", true, app)
                    .getMethod("getInstance").invoke(null);
            Object client = network.getClass().getMethod("getOkHttpClient").invoke(network);
            if (client != null) {
                Object jar = client.getClass().getMethod("cookieJar").invoke(client);
                Field handler = jar.getClass().getDeclaredField("cookieHandler");
                handler.setAccessible(true);
                ((CookieManager) handler.get(jar)).getCookieStore().removeAll();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties the static field that holds the class's one instance (of the last test's application). */
    private static void forget(ClassLoader app, String type, String field) throws ReflectiveOperationException {
        Field instance = Class.forName(type, true, app).getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
