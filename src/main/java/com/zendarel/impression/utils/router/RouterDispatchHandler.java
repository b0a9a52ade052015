/*
 * Builds the shared handler table. init scans the public methods of a fixed list of presenter
 * classes for RouteHandler, checks each annotated method's signature, groups the methods by the
 * annotation's route class, and publishes the map to MiguBaseRoute.routerMethods. init must run
 * before any dispatch reads that map. The lazily created singleton holds no state of its own.
 */
package com.zendarel.impression.utils.router;

import android.content.Context;
import android.os.Bundle;

import cn.zendarel.spms.mvp.spms_index.SpmsIndexPresenter;

import com.zendarel.impression.mvp.presenter.MainPresenter;
import com.zendarel.impression.utils.MiguIMPBaseRoute;
import com.zendarel.train.mvp.home.TrainHomePresenter;
import com.zendarel.train.mvp.exam_detail.ExamDetailPresenter2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterDispatchHandler {
    /**
     * volatile lets double-checked locking hand other threads a fully constructed instance.
     */
    private static volatile RouterDispatchHandler mInstance;

    private RouterDispatchHandler() {

    }

    public static RouterDispatchHandler getInstance() {
        if (mInstance == null) {
            synchronized (RouterDispatchHandler.class) {
                // The second check stops two threads that both passed the first check from
                // creating two instances.
                if (mInstance == null) {
                    mInstance = new RouterDispatchHandler();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        Map<Class, List<Method>> temp = new HashMap<>();

        Class[] targets = {SpmsIndexPresenter.class, TrainHomePresenter.class,
                ExamDetailPresenter2.class,
                MainPresenter.class};

        for (Class target : targets) {
            // getMethods lists only public methods, including inherited ones, so a non-public
            // handler is never registered.
            for (Method m : target.getMethods()) {
                RouteHandler anno = m.getAnnotation(RouteHandler.class);
                if (anno != null) {
                    // An annotated method must take at least three parameters (route, Context,
                    // Bundle); with fewer, these index reads throw.
                    Class<?>[] argTypes = m.getParameterTypes();
                    boolean ret0 = isTypeOf(argTypes[0], MiguIMPBaseRoute.class);
                    boolean ret1 = isTypeOf(argTypes[1], Context.class);
                    boolean ret2 = isTypeOf(argTypes[2], Bundle.class);
                    boolean isStatic = Modifier.isStatic(m.getModifiers());
                    // All three types must match and the method must be static, because dispatch
                    // invokes it with a null receiver.
                    if (ret0 && ret1 && ret2 && isStatic) {
                        Class key = anno.host();
                        if (temp.get(key) == null) temp.put(key, new ArrayList<Method>());
                        temp.get(key).add(m);
                    } else {
                        // One malformed handler aborts the whole scan, and routerMethods is left
                        // unassigned.
                        throw new Error("annotation method is not define right, please see the RouteHandler documents");
                    }
                }
            }
        }

        // The map is published only after every class has been scanned.
        MiguBaseRoute.routerMethods = temp;
    }

    /**
     * Walks target's superclass chain until it equals acs. For example, MiguRouterCourseDetail
     * against MiguIMPBaseRoute fails once, then matches its superclass. If nothing matches, the
     * walk reaches a null superclass and throws NullPointerException, which aborts init.
     */
    private boolean isTypeOf(Class<?> target, Class<?> acs) {
        if (!target.equals(acs)) return isTypeOf(target.getSuperclass(), acs);
        return true;
    }
}
