/*
 * Turns an "mgstaff" URI into a route object and runs the handlers registered for it. matchHosts
 * maps hosts to route classes. dispatchUri parses the URI through newIntance, then invokes every
 * method that MiguBaseRoute.routerMethods lists for the matched class. RouterDispatchHandler.init
 * must fill that shared map first, and any Exception along the way is only logged.
 */
package com.zendarel.impression.utils.router;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * migu staff router base route
 */
public class MGStaffBaseRoute extends MiguBaseRoute {
    @Override
    public Map<String, Class<? extends MiguBaseRoute>> matchHosts() {
        return new HashMap<String, Class<? extends MiguBaseRoute>>() {{
            // The host key is read from a new instance because each route sets its host in its
            // constructor.
            put((new MiguRouteCourseDetail()).host, MiguRouteCourseDetail.class);

        }};
    }

    public MGStaffBaseRoute() {
        scheme = "mgstaff";
    }

    public static void dispatchUri(Uri uri, Context context) {
        try {
            MGStaffBaseRoute route = (MGStaffBaseRoute) new MGStaffBaseRoute().newIntance(uri);
            Class target = route.matchHosts().get(route.host);
            if (target != null) {
                List<Method> methods = routerMethods.get(target);
                for (Method m : methods) {
                    // Handlers are static, so the receiver is null, and the Bundle argument is
                    // always passed as null here.
                    m.invoke(null, route, context, null);
                }
            }
        } catch (Exception e) {
            Log.e("RouterError", "Uri Parse Error " + e);
        }
    }
}
