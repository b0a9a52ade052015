/*
 * Drives the SPMS home screen: it asks the plugin permission service which of four sections the
 * user may open, lays out one part view per granted section, and routes taps on them to the
 * matching screens. For a main account it then chains network calls (log in for an operation
 * token, fetch the operation to-do count, fetch the business order count) and turns on corner
 * badges on the matching parts. The part list and the badge flags are fields shared by these
 * asynchronous callbacks. The two static route handlers open detail screens from whatever context
 * they are given.
 */
package cn.zendarel.spms.mvp.spms_index;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import cn.zendarel.spms.bean.request.OperationTypeCountBean;
import cn.zendarel.spms.bean.response.BusinessOrderCountRpBean;
import cn.zendarel.spms.login.OperationLogin;
import cn.zendarel.spms.mvp.presenter.LoginPresenter;
import cn.zendarel.spms.mvp.presenter.OperationOrderDetailPresenter;
import cn.zendarel.spms.mvp.presenter.TsgOperationOrderPresenter;
import cn.zendarel.spms.mvp.spms_business.detail_page.BusinessRequirementDetailPresenter;
import cn.zendarel.spms.mvp.spms_business.index.SpmsBusinessRequirementPresenter;
import cn.zendarel.spms.mvp.view.SpmsIndexPartView;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.OperationApi;
import cn.zendarel.weekreport.mvp.presenter.WeeklyIndexActivity;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.mvp.presenter.MiguNoSignWithTitleWebPresenter;
import com.zendarel.impression.permission.Permissions;
import com.zendarel.impression.permission.PluginPermission;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.impression.utils.router.MiguRouterBusinessRequirementDetail;
import com.zendarel.impression.utils.router.MiguRouterOperationDetail;
import com.zendarel.impression.utils.router.RouteHandler;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class SpmsIndexPresenter extends MiguBasePresenter implements View.OnClickListener {

    /**
     * Part views in the order they were added; updatePartViews walks this list to set badges.
     */
    private List<SpmsIndexPartView> partViews;
    /**
     * Read once in initData; it defaults to true when the flag was never stored.
     */
    private boolean isMainAccount;

    /**
     * Shared by both count queries; loadBusinessCount uses it without a null check and relies on
     * loadOperationCount having run first.
     */
    private LoginPresenter orderCountLoader;

    private boolean hasTodoOrders;
    private boolean hasBusinessOrders;
    /**
     * Positions use the same 0 to 3 numbering as the first bind argument in addPartViews: 0
     * requirements, 1 operations, 2 weekly reports, 3 the outsourcing web page.
     */
    SpmsIndexPartView.OnItemClickListener itemClickListener = new SpmsIndexPartView.OnItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            switch (pos) {
                case 0:
                    startActivity(new Intent(SpmsIndexPresenter.this, SpmsBusinessRequirementPresenter.class));
                    break;
                case 1:
                    // Operation orders open only for the main account; any other account gets a
                    // short toast instead.
                    if (isMainAccount) {
                        startActivity(new Intent(SpmsIndexPresenter.this, TsgOperationOrderPresenter.class));
                    } else {
                        ToastUtils.showShortToast(SpmsIndexPresenter.this, "您当前使用的OA帐号无法使用运维工单, 请切换到主OA帐号使用运维工单");
                    }
                    break;
                case 2:
                    startActivity(new Intent(SpmsIndexPresenter.this, WeeklyIndexActivity.class));
                    break;
                case 3:
                    // Opens the outer manager address of the current environment in a web screen,
                    // passing its options under these keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("migu_web_url", EnvCenter.serverAddress().getOuterManager().url());
                    bundle.putBoolean("with_title", false);
                    bundle.putBoolean("finish_web",true);
                    ActivityNavigator.startActivity(MiguNoSignWithTitleWebPresenter.class,SpmsIndexPresenter.this,bundle);
                    break;
            }
        }
    };

    @Override
    public MvpView createView() {
        return createViewImpl();
    }

    /**
     * Public factory for the concrete view; initData and addPartViews cast mView to SpmsIndexView,
     * so any replacement must implement it.
     */
    public SpmsIndexView createViewImpl() {
        return new SpmsIndexViewImpl();
    }

    @Override
    public void initData(Bundle bundle) {
        // From KitKat on, the layout-fullscreen and layout-stable flags let the content draw
        // behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setStatusBarColor(this, 0);
        ((SpmsIndexView) mView).setOnClickListener(this);
        // The list and loader must exist and isMainAccount must be read before checkPermissions,
        // which fills the list and may start the count requests.
        partViews = new ArrayList<>();
        orderCountLoader = new LoginPresenter(lifecycle);
        isMainAccount = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getBoolean("key_account_main_flag", true);
        checkPermissions();
    }

    private void addPartViews(List<Integer> types) {
        // The background image spans the screen width at a 375:190 ratio; a 1080-pixel-wide screen
        // gives 1080 * 190 / 375 = 547 pixels high after integer division.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((SpmsIndexView) mView).getBgImg().getLayoutParams();
        layoutParams.width = AndroidUtils.getScreenWidthByContext(this);
        layoutParams.height = layoutParams.width * 190 / 375;
        ((SpmsIndexView) mView).getBgImg().setLayoutParams(layoutParams);

        int screenHeight = AndroidUtils.getScreenHeightByContext(this);
        // warm is passed to each part view, and btnHeight becomes the container's top margin. On
        // tall screens warm grows to a quarter of the height left after 100dp and 85dp: if those
        // give 300 and 255 pixels, a 2340-pixel screen gets (2340 - 300 - 255) / 4 = 446.
        int warm = AndroidUtils.dp2px(120);
        int btnHeight = AndroidUtils.dp2px(85);
        if (screenHeight - AndroidUtils.dp2px(100) > AndroidUtils.dp2px(600)) {
            warm = (screenHeight - AndroidUtils.dp2px(100) - btnHeight) / 4;
        }
        // This runs after warm is computed, so the 85dp value always feeds that formula; with
        // fewer than four parts the margin becomes 150dp instead.
        if (types.size() < 4) {
            btnHeight = AndroidUtils.dp2px(150);
        }
        RelativeLayout.LayoutParams paramsContainer = (RelativeLayout.LayoutParams) ((SpmsIndexView) mView).getContainer().getLayoutParams();
        paramsContainer.setMargins(0, btnHeight, 0, 0);
        ((SpmsIndexView) mView).getContainer().setLayoutParams(paramsContainer);

        for (int i = 0; i < types.size(); i++) {
            SpmsIndexPartView view = new SpmsIndexPartView(this);
            // types only holds the four codes added by the add*Type helpers, so each part view
            // matches exactly one of these branches.
            if (types.get(i) == 1024) {
                view.bind(0, warm, 1, R.mipmap.sol_spms_index_requirement, getResources().getString(R.string.sol_spms_index_part_requirement_top),
                        getResources().getString(R.string.sol_spms_index_part_requirement_bottom));
            } else if (types.get(i) == 512) {
                view.bind(1, warm, 2, R.mipmap.sol_spms_index_operation, getResources().getString(R.string.sol_spms_index_part_operation_top),
                        getResources().getString(R.string.sol_spms_index_part_operation_bottom));
            } else if (types.get(i) == 64) {
                view.bind(2, warm, 3, R.mipmap.sol_spms_index_weekreport, getResources().getString(R.string.sol_spms_index_part_weekreport_top),
                        getResources().getString(R.string.sol_spms_index_part_weekreport_bottom));
            } else if (types.get(i) == 2048) {
                view.bind(3, warm, 4, R.mipmap.sol_spms_index_outer, getResources().getString(R.string.sol_spms_index_part_outer_top),
                        getResources().getString(R.string.sol_spms_index_part_outer_bottom));
            }
            ((SpmsIndexView) mView).getContainer().addView(view);
            partViews.add(view);
            view.setOnItemClickListener(itemClickListener);
        }
    }


    private void checkPermissions() {
        // Each callback appends its section's code when open is true, so types follows the order
        // in which the callbacks fire; the size check reads types right after the four calls, so
        // only codes added by then are laid out.
        final List<Integer> types = new ArrayList<>();
        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.BUSINESS_WORK, (permissionCode, open) -> {
            addRequirementType(types, permissionCode, open);
        });
        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.OPERATION_MAINTENANCE, (permissionCode, open) -> {
            addOperationType(types, permissionCode, open);
        });
        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.WEEKLY_PORT, (permissionCode, open) -> {
            addWeekReportType(types, permissionCode, open);
        });
        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.OUTSOURCEING_MANAGE, (permissionCode, open) -> {
            addOuterType(types, permissionCode, open);
        });
        // With no section granted, no parts are added and no token or count request starts;
        // non-main accounts get parts but no counts.
        if (types.size() > 0) {
            addPartViews(types);
            if (isMainAccount) {
                requestToken();
            }
        }
    }

    /**
     * All four helpers share this shape: only open decides whether the code is added.
     */
    private static void addRequirementType(List<Integer> types, int permissionCode, boolean open) {
        if (open) {
            types.add(1024);
        }
    }

    private static void addOperationType(List<Integer> types, int permissionCode, boolean open) {
        if (open) {
            types.add(512);
        }
    }

    private static void addWeekReportType(List<Integer> types, int permissionCode, boolean open) {
        if (open) {
            types.add(64);
        }
    }

    private static void addOuterType(List<Integer> types, int permissionCode, boolean open) {
        if (open) {
            types.add(2048);
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_img_spms_index_back) {
            finish();
        }
    }

    /**
     * Static router entry for operation notices: it carries the apply and flow ids into the detail
     * screen with handle_type 1 and starts it as a new task from the given context.
     */
    @RouteHandler(host = MiguRouterOperationDetail.class)
    public static void handleOperationNotice(MiguRouterOperationDetail router, Context context, final Bundle args) {
        Bundle bundle = new Bundle();
        bundle.putInt("trouble_apply_id", router.apply_id);
        bundle.putInt("cur_operation_type", router.flow_id);
        bundle.putInt("handle_type", 1);
        ActivityNavigator.startActivityNewTask(OperationOrderDetailPresenter.class, context, bundle);

    }

    /**
     * Business notices pass query_type "4" and the apply id, turned into a string by
     * concatenation, under require_id.
     */
    @RouteHandler(host = MiguRouterBusinessRequirementDetail.class)
    public static void handleBusinessNotice(MiguRouterBusinessRequirementDetail router, Context context, final Bundle args) {
        Bundle bundle = new Bundle();
        bundle.putString("query_type", "4");
        bundle.putString("require_id", router.apply_id+"");
        ActivityNavigator.startActivityNewTask(BusinessRequirementDetailPresenter.class, context, bundle);
    }

    /**
     * Login success and failure both continue to loadOperationCount; on failure the stored
     * Authorization and operation_token_time entries are removed and the API token is set to an
     * empty string before the counts load.
     */
    private void requestToken(){
        OperationLogin operationLogin = new OperationLogin();
        operationLogin.login(new LoginPresenter(lifecycle), new OperationLogin.OperationLoginCallback() {
            @Override
            public void success(String pwd) {
                loadOperationCount();
            }

            @Override
            public void onFailure(int errorCode) {
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("Authorization");
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("operation_token_time");
                OperationApi.getInstance().setAuthToken("");
                loadOperationCount();
            }
        });
    }

    private void loadOperationCount() {
        if (orderCountLoader == null) {
            orderCountLoader = new LoginPresenter(lifecycle);
        }
        orderCountLoader.queryOperationCount(new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object object) {
                handleOperationCount((OperationTypeCountBean) object);
            }

            @Override
            public void onError(HttpError httpError) {
                hasTodoOrders = false;
                loadBusinessCount();
            }

            protected void handleOperationCount(OperationTypeCountBean operationTypeCountBean) {
                // A null bean, a null cntMap or a to-do count of zero leaves the operation flag
                // false; either way the chain moves on to the business count.
                if (operationTypeCountBean != null && operationTypeCountBean.cntMap != null && operationTypeCountBean.getTodoCount() > 0) {
                    hasTodoOrders = true;
                } else {
                    hasTodoOrders = false;
                }
                loadBusinessCount();
            }
        });
    }

    private void loadBusinessCount() {
        // The business query sends the user-sessionid value from the file_main cache as its token,
        // with a fixed query type of "4".
        String token = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("user-sessionid");
        orderCountLoader.queryBusinessCount(token, "4", new HttpResultSubscriber() {

            @Override
            protected void onSuccess(Object object) {
                handleBusinessCount((BusinessOrderCountRpBean) object);
            }

            @Override
            public void onError(HttpError httpError) {
                hasBusinessOrders = false;
                updatePartViews();
            }

            protected void handleBusinessCount(BusinessOrderCountRpBean businessOrderCountRpBean) {
                // Only a positive getAll total sets the business flag; the success, empty and
                // error paths all end in updatePartViews.
                if (businessOrderCountRpBean != null && businessOrderCountRpBean.getAll() > 0) {
                    hasBusinessOrders = true;
                } else {
                    hasBusinessOrders = false;
                }
                updatePartViews();
            }
        });
    }

    private void updatePartViews() {
        // Badges are only ever turned on here, and a false flag leaves a part's badge as it was.
        // The operation badge at position 1 also needs the main account, and the business badge
        // goes on position 0.
        for (int i = 0; i < partViews.size(); i++) {
            SpmsIndexPartView partView = partViews.get(i);
            if (isMainAccount && hasTodoOrders && partView.getViewPos() == 1) {
                partView.setRightTopVisible(hasTodoOrders);
            } else if (hasBusinessOrders && partView.getViewPos() == 0) {
                partView.setRightTopVisible(hasBusinessOrders);
            }
        }
    }
}
