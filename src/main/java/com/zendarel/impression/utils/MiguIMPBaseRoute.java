/*
 * Routes URIs of the mgstaff scheme to handler classes. matchHosts maps each handler's host to its
 * class. dispatchUri builds a route from the URI, looks up the handler class by host, and invokes
 * every method listed for that class in routerMethods.
 */
package com.zendarel.impression.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zendarel.impression.utils.router.MiguBaseRoute;
import com.zendarel.impression.utils.router.MiguRouteExaminationDetail;
import com.zendarel.impression.utils.router.MiguRouterBusinessRequirementDetail;
import com.zendarel.impression.utils.router.MiguRouterCourseDetail;
import com.zendarel.impression.utils.router.MiguRouterOperationDetail;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MiguIMPBaseRoute extends MiguBaseRoute {
    public MiguIMPBaseRoute() {
        scheme = "mgstaff";
    }

    @Override
    public Map<String, Class<? extends MiguBaseRoute>> matchHosts() {
        // Builds a new map on every call and instantiates each handler just to read its host
        // field.
        return new HashMap<String, Class<? extends MiguBaseRoute>>() {{
            //运维详情
            put(new MiguRouterOperationDetail().host, MiguRouterOperationDetail.class);
            //营销详情业务详情
            put(new MiguRouterBusinessRequirementDetail().host, MiguRouterBusinessRequirementDetail.class);
            //看课详情
            put(new MiguRouterCourseDetail().host, MiguRouterCourseDetail.class);
            //跳转考试界面
            put(new MiguRouteExaminationDetail().host, MiguRouteExaminationDetail.class);

        }};
    }

    /**
     * 调用反射执行对应的路由分发结果操作
     * 统一定义入口
     */
    public static void dispatchUri(Uri uri, Context context) {
        try {
            // newIntance builds a route from the URI; the result is cast, so a route of another
            // type ends in the catch below.
            MiguIMPBaseRoute route = (MiguIMPBaseRoute) new MiguIMPBaseRoute().newIntance(uri);
            Class<? extends MiguBaseRoute> c = route.matchHosts().get(route.host);
            if (c != null) {
                // Each method is called statically with the route, the context and a null third
                // argument. An unknown host skips the loop, and any exception is only logged.
                for (Method method : routerMethods.get(c)) {
                    method.invoke(null, route, context, null);
                }
            }
        } catch (Exception e) {
            Log.e("MyApplication", "Uri Parse Error " + e);
        }
    }
}
