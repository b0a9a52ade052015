package com.zendarel.solution;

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
            Class<?> type = Class.forName("com.zendarel.solution.ApplicationService", false,
                    Thread.currentThread().getContextClassLoader());
            Field service = type.getDeclaredField("mService");
            service.setAccessible(true);
            service.set(null, null);
            Class.forName("cn.zenbevo.cmss.mcoa.app.MCOAApplication", true, type.getClassLoader())
                    .getField("mAppLoginSuccess").setBoolean(null, true);
            // the logout keeps the first application it is given: let it take this test's
            Field logout = Class.forName("cn.zenbevo.cmss.mcoa.logout.LogoutInteractorImpl", true, type.getClassLoader())
                    .getDeclaredField("mInstance");
            logout.setAccessible(true);
            logout.set(null, null);
            // and the address book's database helper, opened on the last test's files
            Field contacts = Class.forName("cn.zenbevo.cmss.mcoa.contact.db.ContactProvider", true, type.getClassLoader())
                    .getDeclaredField("mDbHelper");
            contacts.setAccessible(true);
            contacts.set(null, null);
            // and the voice broadcast's queue and listener, which the last test's screens left
            Field broadcast = Class.forName("com.elsavan.broadcast.BroadcastManager", true, type.getClassLoader())
                    .getDeclaredField("sInstance");
            broadcast.setAccessible(true);
            broadcast.set(null, null);
            // and the exam's question cache, opened once per process on the last test's files
            Field questions = Class.forName("com.zendarel.train.cache.QuestionCacheDatabase", true, type.getClassLoader())
                    .getDeclaredField("__instance");
            questions.setAccessible(true);
            questions.set(null, null);
            // and the last test's session cookies, in the cookie store of the one HTTP client that the app builds
            Object network = Class.forName("cn.zenbevo.cmss.lib.network.RetrofitManager", true, type.getClassLoader())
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
}
