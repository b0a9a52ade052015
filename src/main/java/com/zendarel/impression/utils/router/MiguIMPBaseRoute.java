/*
 * Routes a Uri whose scheme is "mgstaff" to handler methods. dispatchUri builds a route object
 * from the Uri with newIntance, then picks the route class registered in matchHosts under that
 * object's host. It invokes each Method listed in routerMethods for that class with a null
 * receiver, which works only for static methods, passing the route, the context and null. An
 * unknown host does nothing, and any exception is logged, not rethrown.
 */
package com.zendarel.impression.utils.router;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiguIMPBaseRoute extends MiguBaseRoute {

    public MiguIMPBaseRoute() {
        scheme = "mgstaff";
    }

    public static void dispatchUri(Uri uri, Context context) {
        try {
            MiguIMPBaseRoute impRoute = new MiguIMPBaseRoute();
            MiguBaseRoute mgRoute = (MiguBaseRoute) impRoute.newIntance(uri);
            Class clazz = impRoute.matchHosts().get(mgRoute.host);
            if (clazz != null) {
                List<Method> methodList = routerMethods.get(clazz);
                for (Method method : methodList) {
                    method.invoke(null, mgRoute, context, null);
                }
            }
        } catch (Exception e) {
            Log.e("MyApplication","Uri Parse Error " + e);
        }
    }

    @Override
    public Map<String, Class<? extends MiguBaseRoute>> matchHosts() {
        // A fresh map is built on each call. Each route subclass is instantiated only to read the
        // host its constructor sets, so the keys follow those constructors.
        return new HashMap<String, Class<? extends MiguBaseRoute>>() {
            {
                put(new MiguRouteTsgTimeline().host, MiguRouteTsgTimeline.class);
                put(new MiguRouteCourseCenter().host, MiguRouteCourseCenter.class);
                put(new MiguRouteCourseDetail().host, MiguRouteCourseDetail.class);
                put(new MiguRouteExamDetail().host, MiguRouteExamDetail.class);
                put(new MiguRouteTrainHome().host, MiguRouteTrainHome.class);
                put(new MiguRouteCourseAppraise().host, MiguRouteCourseAppraise.class);
                put(new MiguRouteVideoDetail().host, MiguRouteVideoDetail.class);
            }
        };
    }
}
