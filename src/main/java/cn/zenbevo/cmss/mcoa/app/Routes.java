package cn.zenbevo.cmss.mcoa.app;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

import java.util.Map;

import com.easemob.easeui.ui.custom.activities.ForwardActivity;
import com.easemob.easeui.ui.custom.activities.MailShareViewActivity;
import com.easemob.easeui.ui.custom.activities.ShareActivity;
import com.easemob.easeui.widget.zxing.ZxingActivity;
import com.melletix.k9.activity.MailEnterActivity;

import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactDetailActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.SelectContactActivity;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.notice.NoticeSettingActivity;
import cn.zenbevo.cmss.mcoa.setting.AboutActivity;
import cn.zenbevo.cmss.mcoa.setting.HotlineActivity;
import cn.zenbevo.cmss.mcoa.setting.IMNoticeSettingActivity;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyConstants.Router;
import cn.zenbevo.cmss.mcoa.verify.ui.PaymentCheckActivity;

/**
 * The route table of the screens the app opens by path (ARouter's build(path)): the table its annotation
 * processor would write, one group per first path segment, with the router's own group (its interceptor service),
 * which it finds by scanning the APK's dex files on a device. Registered before ARouter.init, as the build's
 * registration of the generated tables is.
 */
public final class Routes {

    private Routes() {
    }

    static void register() {
        add(new ARouter$$Group$$arouter());
        add(new Group(Router.APP_MAIN, MainActivity.class, Router.APP_LOGIN, LoginActivity.class,
                "/app/setting/notice", NoticeSettingActivity.class));
        add(new Group(Router.VERIFY_PAYMENT, PaymentCheckActivity.class));
        add(new Group("/setting/about", AboutActivity.class, "/setting/notice", IMNoticeSettingActivity.class));
        add(new Group("/migu/hotline", HotlineActivity.class));
        add(new Group("/mail/main", MailEnterActivity.class));
        add(new Group("/contact/detail", ContactDetailActivity.class, "/contact/select", SelectContactActivity.class));
        add(new Group("/im/forward", ForwardActivity.class, "/im/shareactivity", ShareActivity.class,
                "/im/mailgroupshareview", MailShareViewActivity.class));
        add(new Group("/zxing/zxingactivity", ZxingActivity.class));
    }

    private static void add(IRouteGroup group) {
        Map<String, RouteMeta> routes = new java.util.HashMap<>();
        group.loadInto(routes);
        try {
            LogisticsCenter.addRouteGroupDynamic(routes.values().iterator().next().getGroup(), group);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One group of activities (paths of one first segment), given as path, class, path, class... */
    private static final class Group implements IRouteGroup {
        private final Object[] routes;

        Group(Object... routes) {
            this.routes = routes;
        }

        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            for (int i = 0; i < routes.length; i += 2) {
                String path = (String) routes[i];
                atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, (Class<?>) routes[i + 1], path, path.split("/")[1], -1, Integer.MIN_VALUE));
            }
        }
    }
}
