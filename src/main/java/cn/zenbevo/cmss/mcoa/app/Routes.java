package cn.zenbevo.cmss.mcoa.app;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyConstants.Router;
import cn.zenbevo.cmss.mcoa.verify.ui.PaymentCheckActivity;

/**
 * The route table of the screens the start and verify code open by path (ARouter's build(path)): the table its
 * annotation processor would write, one group per first path segment, registered once ARouter is set up.
 */
public final class Routes {

    private Routes() {
    }

    static void register() {
        ARouter.getInstance().addRouteGroup(new App());
        ARouter.getInstance().addRouteGroup(new Verify());
    }

    public static class App implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put(Router.APP_MAIN, RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, Router.APP_MAIN, "app", -1, Integer.MIN_VALUE));
            atlas.put(Router.APP_LOGIN, RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, Router.APP_LOGIN, "app", -1, Integer.MIN_VALUE));
        }
    }

    public static class Verify implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put(Router.VERIFY_PAYMENT, RouteMeta.build(RouteType.ACTIVITY, PaymentCheckActivity.class, Router.VERIFY_PAYMENT, "verify", -1, Integer.MIN_VALUE));
        }
    }
}
