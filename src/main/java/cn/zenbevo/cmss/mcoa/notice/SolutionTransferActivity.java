/*
 * Runs a pass-through screen for a notification: it reads a notification id and a target URL from
 * the intent extras. It then starts a permission check for the path "solution/main", passing the
 * logged-in account and password. When that path is reported as permitted, it dispatches the URL
 * through the router and removes the notification with that id. The activity finishes right after
 * starting the check, so the dispatch happens later, in the callback.
 */
package cn.zenbevo.cmss.mcoa.notice;

import android.net.Uri;
import android.os.Bundle;

import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.mcoa.push.MyNotification;

import com.zendarel.impression.utils.MiguIMPBaseRoute;
import com.zendarel.impression.utils.router.RouterDispatchHandler;
import com.solution.Solution;
import com.solution.interf.OnSolutionPermitInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SolutionTransferActivity extends AppBaseActivity{
    private String url;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Missing extras fall back to id 0 and an empty URL.
        id = bundle.getInt("id", 0);
        url = bundle.getString("url", "");
        Logger.d("push Notification", url);
        Solution.checkPermission(new OnSolutionPermitInterface() {
            @Override
            public void buildCheckPermissionParam(Map<String, String> param) {
                param.put("account", AuthModule.getInstance().getLoginName());
                param.put("password", AuthModule.getInstance().getPlainPassword());
            }

            @Override
            public List<String> checkPaths() {
                List<String> paths = new ArrayList<>();
                paths.add("solution/main");
                return paths;
            }

            @Override
            public void onPermit(boolean isEnter, String access, boolean isLockClick) {
                // Reacts only to the single path requested in checkPaths.
                if ("solution/main".equals(access)) {
                    // The router is initialised before the URI is dispatched.
                    RouterDispatchHandler.getInstance().init();
                    Uri uri = Uri.parse(url);
                    MiguIMPBaseRoute.dispatchUri(uri, getActivity());
                    MyNotification.getInstance(getActivity()).removeNotificationById(id);
                }
            }
        });
        finish();
    }


    /**
     * Back presses are ignored while this screen is up.
     */
    @Override
    public void onBackPressed() {

    }
}
