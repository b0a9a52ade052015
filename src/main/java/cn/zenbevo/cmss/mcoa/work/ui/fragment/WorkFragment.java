/*
 * Builds the office tab screen: a banner carousel, to-do and to-read count tiles, a four-column
 * app grid, and a list under that grid. On start it fetches counts, app configurations and
 * pending-type info from the to-do API service. It also reads the locally stored app list from a
 * content provider, filters it, appends solution plugin entries and binds the result to the grid
 * adapter. The loading state is shown by switching among three layouts. EventBus events,
 * registered in onCreate, reload the list or open an app that was held back for verification. On
 * resume, a one-time dialog with login timings may appear.
 */
package cn.zenbevo.cmss.mcoa.work.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenbevo.cmss.auth.api.AuthObservableFactory;
import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.statistics.StatisticsHelper;
import cn.zenbevo.cmss.lib.utils.DateUtils;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.image.ImageLoader;
import cn.zenbevo.cmss.lib.utils.permission.MultiPermissionsListener;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.work.R;
import cn.zenbevo.cmss.mcoa.work.adapter.ModuleSelectedAdapter;
import cn.zenbevo.cmss.mcoa.work.bean.AddAppBean;
import cn.zenbevo.cmss.mcoa.work.bean.BannerBean;
import cn.zenbevo.cmss.mcoa.work.bean.PendingMobileInfo;
import cn.zenbevo.cmss.mcoa.work.bean.ToDoEntity;
import cn.zenbevo.cmss.mcoa.work.bean.WorkConstants;
import cn.zenbevo.cmss.mcoa.work.listener.OnAppClickedListener;
import cn.zenbevo.cmss.mcoa.work.listener.WorkEvent;
import cn.zenbevo.cmss.mcoa.work.module.WorkModule;
import cn.zenbevo.cmss.mcoa.work.processor.AppDataProcessor;
import cn.zenbevo.cmss.mcoa.work.processor.SolutionLaunchInterface;
import cn.zenbevo.cmss.mcoa.work.ui.activity.ToDoActivity;
import cn.zenbevo.cmss.mcoa.work.ui.view.GradationScrollView;
import cn.zenbevo.cmss.mcoa.work.ui.view.RecycleViewDivider;
import cn.zenbevo.cmss.mcoa.work.util.GlideImageLoader;
import cn.zenbevo.cmss.mcoa.work.util.LinkageUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.permission.Permissions;
import com.zendarel.impression.permission.PluginPermission;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;
import com.zendarel.uem.statistics.event.EventAction;
import com.solution.Solution;
import com.solution.SolutionLoginTimeLogManager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Description :应用中心Fragment
 */
public class WorkFragment extends Fragment implements View.OnClickListener, OnAppClickedListener {

    /**
     * Tag passed to Logger in onStart.
     */
    private final static String TAG = "WorkFragment";

    /**
     * State codes for showStateChange, which picks one of the progress bar, the content layout or
     * the error layout to show.
     */
    private final int SHOW_PROGRESS = 1;
    private final int SHOW_CONTENT = 2;
    private final int SHOW_ERROR = 3;
    private ProgressBar mProgressBar;
    private RelativeLayout mLayoutLoadError;
    private LinearLayout mLayoutLoadSuccess;
    private TextView mTVError;
    /**
     * Holds the apps currently bound to the grid. loadData clears it, and bindAppList then inserts
     * the filtered list at index 0, so each load replaces the previous contents.
     */
    private List<AddAppBean.AppListEntity> mAppList = new ArrayList<>();
    private LinearLayout mToDoLayout;
    public RecyclerView mRecyclerViewAllApp;
    /**
     * Shares mModuleSelectedList with this fragment and receives this fragment as its click
     * listener, so grid taps reach onAppClicked.
     */
    private ModuleSelectedAdapter mModuleSelectedAdapter;
    private List<AddAppBean.AppListEntity> mModuleSelectedList;
    /**
     * Backs WorkCenterAdapter; isTitle on each entry decides whether it is drawn as a title row or
     * a child row.
     */
    private List<ToDoEntity> mWorkCenterList = new ArrayList<>();
    private ListView mWorkCenterListView;
    private WorkCenterAdapter mWorkCenterAdapter;
    private GradationScrollView mScrollView;
    private FrameLayout mToDoContent;
    private FrameLayout mToReadContent;
    private TextView mToDoCount;
    private TextView mToReadCount;
    public static WorkFragment mWorkFragment;
    private Context mContext;
    private View mWorkCenterHeadView;
    private Banner mBanner;
    private ImageView mGoZxing;
    private ImageView mHotline;
    /**
     * Stays true until the local database first returns no apps. That first empty result starts a
     * cloud load instead of binding; later empty results bind whatever is present.
     */
    private boolean mIsLoadFailedFirstly = true;
    //储存从数据库中取出的应用的id
    private List<Integer> mAppIds = new ArrayList<>();
    /**
     * Recreated by each loadData. It is filled only when the filtered list is empty, and then it
     * copies mAppList.
     */
    private List<AddAppBean.AppListEntity> mAppListLess;
    //储存从云端返回的待办信息
    private ArrayList<PendingMobileInfo> mPendingMobileInfos = new ArrayList<>();
    public static ArrayList<AddAppBean.AppListEntity> mAppListEntities = new ArrayList<>();
    /**
     * App held back for verification, so that onMessageEvent can open it after the verify screen
     * reports back.
     */
    private AddAppBean.AppListEntity mEntity;
    /**
     * Created in initVariables. Banner click positions index into this list, so its order must
     * match the image order given to the Banner.
     */
    private List<BannerBean> mBannerBeanList;

    //get Fragment
    public static WorkFragment newInstance(String param1) {
        // Stores param1 under "args1"; nothing in this class reads it back.
        WorkFragment fragment = new WorkFragment();
        Bundle args = new Bundle();
        args.putString("args1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initVariables must run before initView and loadBanner, because they use mContext, the
        // adapters and mBannerBeanList that it creates.
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        initVariables();
        initView(view);
        loadBanner();
        return view;
    }


    @Override
    public void onResume() {
        // Reports the page under the label "办公" to statistics, then checks whether the login-time
        // dialog should be shown.
        super.onResume();
        StatisticsHelper.getInstance().fragmentPageOnResume(this, "办公");

        showLoginTimeAlert();
        UEMAgent.onFragmentResume(this);
    }

    private void loadBanner() {
        // Cleared first, so repeated calls rebuild the list rather than grow it. The extra banner
        // goes first only when the WorkModule flag is set, and the hotline banner always goes
        // last. With the flag set there are two entries: index 0 opens the solution route and
        // index 1 opens the asset page.
        mBannerBeanList.clear();
        if (WorkModule.getInstance().mWORLDCUPPermit) {
            BannerBean world_cup_banner = new BannerBean();
            world_cup_banner.setPicUrl(resourceIdToUri(getActivity(), R.drawable.ic_work_world_cup).toString());
            // This exact string is matched in OnBannerClick to launch the solution page instead of
            // a web view.
            world_cup_banner.setLinkUrl("solution/main/worldcup");
            mBannerBeanList.add(world_cup_banner);
        }

        BannerBean world_hotline_banner = new BannerBean();
        world_hotline_banner.setPicUrl(resourceIdToUri(getActivity(), R.drawable.ic_work_world_hotline).toString());
        // Any link other than the solution route is opened in CordovaViewActivity as
        // "subsystemUrl".
        world_hotline_banner.setLinkUrl("file:///android_asset/miguhotline/index.html");
        mBannerBeanList.add(world_hotline_banner);

        setBannerImage();
    }

    private void setBannerImage() {
        // Collects picture URIs in list order and starts the Banner with GlideImageLoader, so a
        // clicked position maps back to the same BannerBean.
        List<String> imagesUrl = new ArrayList<String>();
        for (BannerBean s : mBannerBeanList) {
            imagesUrl.add(s.getPicUrl());
        }
        mBanner.setImages(imagesUrl)
                .setImageLoader(new GlideImageLoader())
                .start();
    }

    private Uri resourceIdToUri(Context context, int resourceId) {

        String FORWARD_SLASH = "/";
        String ANDROID_RESOURCE = "android.resource://";
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName()
                + FORWARD_SLASH + resourceId);


    }


    private void showLoginTimeAlert() {
        // Times are in seconds, because currentTimeMillis is divided by 1000.0. mainTabShowTime is
        // written before any check, and only showAlert sets hasShowAlert, so a rejected run is
        // retried on the next resume with a fresh show time.
        if (!SolutionLoginTimeLogManager.getInstance().hasShowAlert) {
            SolutionLoginTimeLogManager.getInstance().mainTabShowTime = System.currentTimeMillis() / 1000.0;

            String preRequestLabel = "";
            String preRequestStr = "0";

            // When a login button click was recorded (non-zero), the first interval starts at that
            // click; otherwise it starts at app start.
            if (SolutionLoginTimeLogManager.getInstance().loginBtnClickTime != 0) {
                // Each interval must fall between 0 and 20 seconds inclusive. Otherwise the method
                // returns without sending an event or showing a dialog.
                if (0 > (SolutionLoginTimeLogManager.getInstance().xueTangLoginBeginTime - SolutionLoginTimeLogManager.getInstance
                        ().loginBtnClickTime) || SolutionLoginTimeLogManager.getInstance().xueTangLoginBeginTime - (SolutionLoginTimeLogManager
                        .getInstance().loginBtnClickTime) > 20) {
                    return;
                }
                // For example, a begin time of 100.5 and a click time of 98.25 give "2.25". "%.2f"
                // formats with the default locale.
                preRequestStr = String.format("%.2f", (SolutionLoginTimeLogManager.getInstance().xueTangLoginBeginTime - SolutionLoginTimeLogManager
                        .getInstance().loginBtnClickTime));
                preRequestLabel = "点击登录按钮-学堂登录开始请求时间: ";
            } else {
                if (0 > (SolutionLoginTimeLogManager.getInstance().xueTangLoginBeginTime - SolutionLoginTimeLogManager.getInstance().appStartTime)
                        || SolutionLoginTimeLogManager.getInstance().xueTangLoginBeginTime - (SolutionLoginTimeLogManager
                        .getInstance().appStartTime) > 20) {
                    return;
                }
                preRequestStr = String.format("%.2f", (SolutionLoginTimeLogManager.getInstance().xueTangLoginBeginTime - SolutionLoginTimeLogManager
                        .getInstance().appStartTime));
                preRequestLabel = "App启动-学堂登录开始请求时间: ";
            }

            // The second interval is the length of the login request itself, from begin to end.
            if (0 > (SolutionLoginTimeLogManager.getInstance().xueTangLoginEndTime - SolutionLoginTimeLogManager.getInstance()
                    .xueTangLoginBeginTime) || SolutionLoginTimeLogManager.getInstance().xueTangLoginEndTime - (SolutionLoginTimeLogManager
                    .getInstance().xueTangLoginBeginTime) > 20) {
                return;
            }
            String xuetangStr = String.format("%.2f", (SolutionLoginTimeLogManager.getInstance().xueTangLoginEndTime - SolutionLoginTimeLogManager
                    .getInstance().xueTangLoginBeginTime));
            // The third interval runs from the end of login to the main tab appearing, e.g. 103.0
            // to 104.1 gives "1.10".
            if (0 > (SolutionLoginTimeLogManager.getInstance().mainTabShowTime - SolutionLoginTimeLogManager.getInstance().xueTangLoginEndTime) || SolutionLoginTimeLogManager
                    .getInstance().mainTabShowTime - (SolutionLoginTimeLogManager.getInstance().xueTangLoginEndTime) > 20) {
                return;
            }
            String behindStr = String.format("%.2f", (SolutionLoginTimeLogManager.getInstance().mainTabShowTime - SolutionLoginTimeLogManager.getInstance()
                    .xueTangLoginEndTime));

            String environment = EnvCenter.serverAddress().getGlobalType();
            String networkType = NetworkUtils.internetStatus(mContext);

            // The capacity of 5 matches the five keys put below.
            Map<String, String> map = new HashMap<String, String>(5);
            map.put("network", networkType);
            map.put("xueTangNetEnv", environment);
            map.put("preXueTangRequestTime", preRequestStr);
            map.put("xueTangRequestTime", xuetangStr);
            map.put("postXueTangRequestTime", behindStr);
            // The event is sent before the permission check, so it is recorded even when no dialog
            // is shown.
            EventAction.onEvent("Migujia_Android_Login_Time", map, mContext);

            String message = "手机网络: " + networkType + "\n" + "学堂环境: " + environment + "\n" + preRequestLabel + preRequestStr + "\n" + "学堂登录请求时间: " + xuetangStr +
                    "\n" + "学堂登录完成-主界面时间: " + behindStr;

            // The dialog appears only when the plugin permission callback reports true; the
            // callback captures the finished message.
            PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.SHOW_LOGIN_TIME, (code, result) -> {
                if (result) {
                    showAlert(message);
                }
            });
        }
    }

    private void showAlert(String message) {

        // Builds a cancelable dialog whose OK button just cancels it. Setting hasShowAlert
        // afterwards makes later resumes skip the alert until onDestroy resets the flag.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UEMAgent.onClick(this, dialog, which);
                dialog.cancel();
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
        SolutionLoginTimeLogManager.getInstance().hasShowAlert = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the statistics and UEM calls made in onResume.
        StatisticsHelper.getInstance().fragmentPageOnPause(this);
        UEMAgent.onFragmentPause(this);
    }

    private void initVariables() {
        // mContext is the host Activity, so this depends on the fragment being attached when
        // onCreateView runs.
        mContext = getActivity();
        // Static reference replaced on each view creation.
        mWorkFragment = new WorkFragment();
        mWorkCenterAdapter = new WorkCenterAdapter();
        mModuleSelectedList = new ArrayList<>();
        mBannerBeanList = new ArrayList<>();
        // The adapter keeps mModuleSelectedList itself, which is why refreshTopModuleList mutates
        // that list instead of replacing it.
        mModuleSelectedAdapter = new ModuleSelectedAdapter(mContext, mModuleSelectedList, this);
    }

    private void initView(View view) {
        // Finds every view, wires the click handlers, places the app grid as the list header, and
        // finishes in the progress state.
        mScrollView = (GradationScrollView) view.findViewById(R.id.scrollview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        mLayoutLoadError = (RelativeLayout) view.findViewById(R.id.rl_load_error);
        mLayoutLoadSuccess = (LinearLayout) view.findViewById(R.id.ll_load_success);
        mToDoLayout = (LinearLayout) view.findViewById(R.id.ll_to_do_content);
        // The to-do tile row is forced visible here, whatever the layout declares.
        mToDoLayout.setVisibility(View.VISIBLE);
        mToDoContent = (FrameLayout) view.findViewById(R.id.fl_to_do_content);
        mToReadContent = (FrameLayout) view.findViewById(R.id.fl_to_read_content);
        mGoZxing = (ImageView) view.findViewById(R.id.iv_go_zxing);
        mHotline = (ImageView) view.findViewById(R.id.iv_hotline);
        mToDoCount = (TextView) view.findViewById(R.id.tv_to_do_count);
        mToReadCount = (TextView) view.findViewById(R.id.tv_to_read_count);
        mTVError = (TextView) view.findViewById(R.id.tv_error);
        mBanner = (Banner) view.findViewById(R.id.work_banner);

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes mBannerBeanList, which relies on the list keeping the same
                // order it had when setBannerImage ran.
                String link = mBannerBeanList.get(position).getLinkUrl();
                if ("solution/main/worldcup".equals(link)) {
                    Solution.launchSolutionPage(getActivity(), new SolutionLaunchInterface("solution/main/worldcup"));
                } else {
                    Intent intent = new Intent(getActivity(), CordovaViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("subsystemUrl", link);
                    intent.putExtra("subsystemParam", bundle);
                    // The activity is started with FLAG_ACTIVITY_NEW_TASK set.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
            }
        });

        mToDoContent.setOnClickListener(this);
        mToReadContent.setOnClickListener(this);
        // The error text doubles as a retry control and reruns loadData.
        mTVError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                loadData();
            }
        });
        mGoZxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // The camera permission is checked before opening the scanner route. If it is
                // missing, the permission is requested and navigation happens only when every
                // permission is granted; a partial grant does nothing.
                if (PermissionUtils.hasPermission(mContext, Manifest.permission.CAMERA)) {
                    ARouter.getInstance().build("/zxing/zxingactivity").navigation(getActivity());
                } else {
                    PermissionUtils.requestPermission(mContext, new String[]{Manifest.permission.CAMERA}
                            , new MultiPermissionsListener() {
                                @Override
                                public void onAllGranted() {
                                    ARouter.getInstance().build("/zxing/zxingactivity").navigation(getActivity());
                                }

                                @Override
                                public void onSomeGranted(String[] permissions) {
                                }
                            });
                }
            }
        });
        mHotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // Opens the hotline route with no permission check.
                ARouter.getInstance().build("/migu/hotline").navigation(getActivity());
            }
        });
        // The grid is looked up inside an inflated header layout, and the RecyclerView is then
        // added to the list as its header.
        mWorkCenterHeadView = View.inflate(mContext, R.layout.item_workcenter_head, null);
        mRecyclerViewAllApp = (RecyclerView) mWorkCenterHeadView.findViewById(R.id.rv_workcenter);
        mRecyclerViewAllApp.addItemDecoration(new RecycleViewDivider(mContext, 1));
        // Four columns per grid row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        mRecyclerViewAllApp.setLayoutManager(manager);
        mWorkCenterListView = (ListView) view.findViewById(R.id.lv_work_center);
        // The false flag makes the header row unselectable.
        mWorkCenterListView.addHeaderView(mRecyclerViewAllApp, null, false);
        mWorkCenterListView.setAdapter(mWorkCenterAdapter);
        mWorkCenterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                UEMAgent.onItemClick(this, adapterView, view, i, l);
                // getItem is called on the adapter the ListView actually holds, which wraps the
                // header, so position i is resolved with the header row counted.
                ToDoEntity entity = (ToDoEntity) adapterView.getAdapter().getItem(i);
                new LinkageUtil().goIntoModule(mContext, null, entity);
            }
        });

        // The progress bar stays up until bindAppList switches to content or error.
        showStateChange(SHOW_PROGRESS);
    }

    private void showStateChange(int state) {
        // Exactly one of the three layouts ends up visible; any other value leaves visibility
        // unchanged.
        switch (state) {
            case SHOW_PROGRESS:
                mLayoutLoadError.setVisibility(View.GONE);
                mLayoutLoadSuccess.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case SHOW_CONTENT:
                mLayoutLoadError.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mLayoutLoadSuccess.setVisibility(View.VISIBLE);
                break;
            case SHOW_ERROR:
                mProgressBar.setVisibility(View.GONE);
                mLayoutLoadSuccess.setVisibility(View.GONE);
                mLayoutLoadError.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread. A CHECK_SUCCESS_TYPE event whose result is false opens mEntity, the
     * app stored by onAppClicked, through LinkageUtil. An APP_DATA_DOWNLOAD event whose result is
     * true reruns loadData to rebind the grid from the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WorkEvent event) {
        if (WorkEvent.CHECK_SUCCESS_TYPE == event.doType && !event.result) {
            // 进入之前点击的应用
            new LinkageUtil().goIntoModule(mContext, mEntity, null);
        }
        if (WorkEvent.APP_DATA_DOWNLOAD == event.doType && event.result) {
            loadData();
        }
    }

    /**
     * 刷新待办标题和未读信息
     */
    private void refreshTittleData() {
        List<Integer> param = new ArrayList<>();
        param.add(0);
        param.add(2);

        WorkModule.getInstance()
                .getToDoApiService()
                .getMiguToDoTittleList(param)
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber<>(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                        //解析待办、待阅数量及应用配置信息
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());

                            JSONObject result = json.getJSONObject("pendingCountList");
                            JSONArray countData = result.getJSONArray("pendingCountDtoList");

                            // Expects at least two count entries, index 0 for to-do and index 1
                            // for to-read. If one is missing, a JSONException is thrown before the
                            // lists below are cleared, so they keep their old contents.
                            int todoCountNum = countData.getJSONObject(0).getInt("totalCount");
                            int toReadCountNum = countData.getJSONObject(1).getInt("totalCount");

                            // Counts above 99 are capped in the label: 42 shows "42" and 150 shows
                            // "99+".
                            mToDoCount.setText(todoCountNum <= 99 ? String.valueOf(todoCountNum) : "99+");
                            mToReadCount.setText(toReadCountNum <= 99 ? String.valueOf(toReadCountNum) : "99+");

                            JSONArray appInfo = json.getJSONObject("pendingCountList").getJSONArray("appInfoList");
                            // Cleared before rebuilding. If an item throws partway through, the
                            // list holds only the items parsed before it.
                            mAppListEntities.clear();
                            if (appInfo != null && appInfo.length() > 0) {
                                for (int i = 0; i < appInfo.length(); i++) {
                                    AddAppBean.AppListEntity appInfoConfig = new AddAppBean.AppListEntity();
                                    JSONObject object = appInfo.getJSONObject(i);
                                    // JsonUtils helpers supply the given default (0 or "") when a
                                    // key yields no value.
                                    appInfoConfig.setId(JsonUtils.getJsonIntValue("id", 0, object));
                                    appInfoConfig.setAppCode(JsonUtils.getJsonStringValue("appCode", "", object));
                                    appInfoConfig.setAppName(JsonUtils.getJsonStringValue("appName", "", object));
                                    appInfoConfig.setAppStatus(JsonUtils.getJsonStringValue("appStatus", "", object));
                                    appInfoConfig.setAppLogo(JsonUtils.getJsonStringValue("appLogo", "", object));

                                    // getJSONObject throws when "logo" is absent, which ends the
                                    // loop at that item.
                                    JSONObject logoObjct = object.getJSONObject("logo");
                                    appInfoConfig.setLogo(JsonUtils.getJsonStringValue("androidLogo", "", logoObjct));
                                    appInfoConfig.setClientType(JsonUtils.getJsonIntValue("clientType", 0, object));
                                    appInfoConfig.setIsSso(JsonUtils.getJsonIntValue("isSso", 0, object));
                                    appInfoConfig.setStserviceUrl(JsonUtils.getJsonStringValue("stserviceUrl", "", object));
                                    appInfoConfig.setLoginUrl(JsonUtils.getJsonStringValue("loginUrl", "", object));
                                    appInfoConfig.setHomeUrl(JsonUtils.getJsonStringValue("homeUrl", "", object));
                                    appInfoConfig.setLocalHomeUrl(JsonUtils.getJsonStringValue("apkHomeUrl", "", object));
                                    appInfoConfig.setResourceUrl(JsonUtils.getJsonStringValue("resourceUrl", "", object));
                                    appInfoConfig.setAndroidNative(JsonUtils.getJsonStringValue("androidNative", "", object));
                                    // The payload key is read exactly as spelled here.
                                    appInfoConfig.setResourceDownloadPath(JsonUtils.getJsonStringValue("resourceDowloadPath", "", object));

                                    mAppListEntities.add(appInfoConfig);
                                }
                            }

                            mPendingMobileInfos.clear();
                            JSONArray pendingCount = json.getJSONObject("pendingCountList").getJSONArray("pendingMobileInfoList");
                            if (pendingCount != null && pendingCount.length() > 0) {
                                for (int i = 0; i < pendingCount.length(); i++) {
                                    PendingMobileInfo info = new PendingMobileInfo();
                                    JSONObject object = pendingCount.getJSONObject(i);
                                    info.setPendingName(JsonUtils.getJsonStringValue("pendingName", "", object));
                                    info.setPendingType(JsonUtils.getJsonIntValue("pendingType", 0, object));
                                    mPendingMobileInfos.add(info);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed; the count labels keep whatever they
                            // showed before.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // Only the failure message "reLocation" triggers a re-login followed by
                        // another refresh; other failures end here.
                        if ("reLocation".equals(msg)) {
                            reLoginToRefresh();
                        }
                    }
                }));
    }

    private void reLoginToRefresh() {
        // Reads the stored username and password from SPUtils, each defaulting to "".
        String username = (String) SPUtils.get(AuthModule.getInstance().mApplication, "username", "");
        String password = (String) SPUtils.get(AuthModule.getInstance().mApplication, "password", "");
        // Each onNext calls refreshTittleData again, whatever the Boolean value is; errors and
        // completion are ignored.
        AuthObservableFactory.reLoginObservable(username, password)
                .compose(RxHelper.applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        refreshTittleData();
                    }
                });
    }

    /**
     * Uses two row types: type 0 title rows show an app logo and title, and type 1 child rows show
     * the pending title, class and formatted start date. getView inflates a new view on each call
     * and does not reuse the recycled view.
     */
    private class WorkCenterAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from the entry's isTitle flag, so it must stay within the two types
            // declared above.
            return mWorkCenterList.get(position).isTitle() ? 0 : 1;
        }

        @Override
        public int getCount() {
            return mWorkCenterList.size();
        }

        @Override
        public Object getItem(int i) {
            return mWorkCenterList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = null;
            if (getItemViewType(i) == 0) {
                v = View.inflate(mContext, R.layout.view_work_parent, null);
                ImageView icon = (ImageView) v.findViewById(R.id.iv_work_title);
                TextView name = (TextView) v.findViewById(R.id.tv1);
                ImageLoader.loadImage(icon, mWorkCenterList.get(i).getAppInfoDto().getLogo());
                name.setText(mWorkCenterList.get(i).getAppTitle());

            } else {
                v = View.inflate(mContext, R.layout.view_work_child, null);
                TextView title = (TextView) v.findViewById(R.id.tv_title);
                TextView summary = (TextView) v.findViewById(R.id.tv_summary);
                TextView update_time = (TextView) v.findViewById(R.id.tv_update_time);
                if (!TextUtils.isEmpty(mWorkCenterList.toString())) {
                    title.setText(mWorkCenterList.get(i).getPendingInfo().getTitle());
                    summary.setText(mWorkCenterList.get(i).getPendingInfo().getClazz());
                    update_time.setText(DateUtils.getTimeDisplay(mWorkCenterList.get(i).getPendingInfo().getStartDate()));
                }
                // Drawing any child row removes the divider from the whole list.
                mWorkCenterListView.setDivider(null);
            }
            return v;
        }
    }

    /**
     * Synchronized on the fragment. It clears mAppList and recreates mAppListLess before the
     * database read, so each call rebuilds the grid from scratch. It is called from onStart, the
     * error retry, onHiddenChanged and the download event.
     */
    private synchronized void loadData() {
        mAppList.clear();
        mAppListLess = new ArrayList<>();
        getAddedAppListFromLocalDataBase();
    }

    private void getAddedAppListFromLocalDataBase() {
        // Queries the work-center provider on the calling thread, sorted by the "sort" column, and
        // maps each row to an entity before filtering it.
        Uri uri = WorkConstants.DataBase.WORK_CENTER_ALL_URL;
        Cursor mCursor = getActivity().getContentResolver().query(uri, null, null, null, "sort");
        List<AddAppBean.AppListEntity> migu_permit_list = new ArrayList<>();

        if (mCursor != null) {
            AddAppBean.AppListEntity entity;
            while (mCursor.moveToNext()) {
                entity = new AddAppBean.AppListEntity();
                entity.setId(mCursor.getInt(mCursor.getColumnIndex("app_id")));
                entity.setAppName(mCursor.getString(mCursor.getColumnIndex("app_name")));
                entity.setAppLogo(mCursor.getString(mCursor.getColumnIndex("app_logo")));
                entity.setAppCode(mCursor.getString(mCursor.getColumnIndex("app_code")));
                entity.setLoginUrl(mCursor.getString(mCursor.getColumnIndex("login_url")));
                entity.setHomeUrl(mCursor.getString(mCursor.getColumnIndex("home_url")));
                entity.setLocalHomeUrl(mCursor.getString(mCursor.getColumnIndex("local_home_url")));
                entity.setAppStatus(mCursor.getString(mCursor.getColumnIndex("app_status")));
                entity.setIsAuthentication(mCursor.getInt(mCursor.getColumnIndex("isAuthentication")));
                entity.setLogo(mCursor.getString(mCursor.getColumnIndex("logo")));
                entity.setResourceUrl(mCursor.getString(mCursor.getColumnIndex("resource_url")));
                entity.setClientType(mCursor.getInt(mCursor.getColumnIndex("client_type")));
                entity.setIsSso(mCursor.getInt(mCursor.getColumnIndex("sso_status")));
                entity.setStserviceUrl(mCursor.getString(mCursor.getColumnIndex("st_service_url")));
                entity.setAndroidNative(mCursor.getString(mCursor.getColumnIndex("android_native")));
                entity.setResourceDownloadPath(mCursor.getString(mCursor.getColumnIndex("resource_download_path")));

                miguPermitFilter(migu_permit_list, entity);
            }
        }

        // The cursor is closed once all rows have been read.
        if (null != mCursor) {
            mCursor.close();
        }
        //第一次从数据库中获取到的应用为0时，请求从云端获取
        if (migu_permit_list.size() == 0 && mIsLoadFailedFirstly) {
            mIsLoadFailedFirstly = false;
            showStateChange(SHOW_PROGRESS);
            AppDataProcessor.getInstance().loadDataWhenNetworkIsOk();
        } else {
            // Solution plugin entries are appended after the database apps, so they appear at the
            // end of the grid.
            List<AddAppBean.AppListEntity> apps = getSolutionAppList();
            if (apps.size() > 0) {
                migu_permit_list.addAll(apps);
            }
            bindAppList(migu_permit_list);
        }
    }

    private void miguPermitFilter(List<AddAppBean.AppListEntity> migu_permit_list, AddAppBean.AppListEntity entity) {
        // Keeps every entity whose androidNative is not one of the four listed values. A null
        // androidNative would throw a NullPointerException at the first equals.
        if (!entity.getAndroidNative().equals("Form")
                && !entity.getAndroidNative().equals("Waixie")
                && !entity.getAndroidNative().equals("Yunwei")
                && !entity.getAndroidNative().equals("Yewu")) {
            migu_permit_list.add(entity);
        }
    }

    private List<AddAppBean.AppListEntity> getSolutionAppList() {
        // Builds one grid entry per solution index returned by ApplicationService. Each entry is
        // flagged as a solution with status "1" and takes its name, androidNative and resource id
        // from the index info. It returns an empty list when the service gives null or nothing.
        List<AddAppBean.AppListEntity> apps = new ArrayList<>();

        // 如果有Solution插件,需要添加到MoudleSelect的List
        List<com.zendarel.impression.bean.SolutionIndexInfo> solutionApps = ApplicationService.getService().getSolutionIndexNameAndIcon();
        if (null != solutionApps && solutionApps.size() > 0) {
            AddAppBean.AppListEntity temp = null;
            for (com.zendarel.impression.bean.SolutionIndexInfo info : solutionApps) {
                temp = new AddAppBean.AppListEntity();
                temp.setSolutionState(true);
                temp.setAppStatus("1");
                temp.setAppName(info.getIndexName());
                temp.setAndroidNative(info.getAndroidNative());
                temp.setResourceId(info.getIndexResourceId());
                apps.add(temp);
            }
        }
        return apps;
    }

    private void bindAppList(List<AddAppBean.AppListEntity> appList) {
        // A null list shows the error layout and a toast. An empty list copies mAppList, which
        // loadData just cleared, into mAppListLess, so the grid ends up empty. A non-empty list is
        // placed at the front of mAppList. Both non-null cases refresh the grid and the id list,
        // then show the content.
        if (appList != null) {
            if (appList.size() == 0) {
                mAppListLess.addAll(mAppList);
                refreshTopModuleList(mAppListLess);
                initList(mAppListLess);
            } else {
                mAppList.addAll(0, appList);
                refreshTopModuleList(mAppList);
                initList(mAppList);
            }
            showStateChange(SHOW_CONTENT);
        } else {
            showStateChange(SHOW_ERROR);
            Toast.makeText(mContext, R.string.not_net_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void initList(List<AddAppBean.AppListEntity> mAppListLess) {
        // Replaces mAppIds with the ids of the given list, in the same order.
        mAppIds.clear();
        for (int i = 0; i < mAppListLess.size(); i++) {
            mAppIds.add(mAppListLess.get(i).getId());
        }
    }

    private void refreshTopModuleList(List<AddAppBean.AppListEntity> list) {
        // Changes the list the adapter already holds in place, then reattaches the adapter and
        // notifies it, so the grid redraws with the new entries.
        mModuleSelectedList.clear();
        mModuleSelectedList.addAll(list);
        mRecyclerViewAllApp.setAdapter(mModuleSelectedAdapter);
        mModuleSelectedAdapter.notifyDataSetChanged();
    }

    /**
     * mStartTime is set in onStart, and mEndTime records the last handled hidden change.
     */
    private long mStartTime;
    private long mEndTime;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Within 10 seconds of onStart, the change is only reported to UEM, and both super and the
        // reload are skipped, since onStart has just loaded. After that, becoming visible reloads
        // only if more than 5 seconds have passed since the last change. For example, onStart at 0
        // s and shown at 12 s with mEndTime still 0 gives 12 s, so it reloads; hidden at 13 s and
        // shown at 15 s gives 2 s, so it does not.
        if (System.currentTimeMillis() - mStartTime < 10000) {
            UEMAgent.onFragmentHiddenChanged(this, hidden);
            return;
        }
        super.onHiddenChanged(hidden);
        long now = System.currentTimeMillis();
        if (Math.abs(mEndTime - now) > 5000) {
            Log.d("WorkFragment", "time:" + Math.abs(mEndTime - now));
            if (!hidden) {
                loadData();
                Log.d("tag", "onHiddenChanged");
            }
        }
        mEndTime = System.currentTimeMillis();
        UEMAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onAppClicked(AddAppBean.AppListEntity mEntity, ToDoEntity entity) {
        // Logs the click with the stored email first.
        String userName = (String) SPUtils.get(mContext, "email", "");
        Map map = StatisticsHelper.getInstance().getClickMap(userName, "2", mEntity.getAppName() + "", "办公", mEntity.getAppName());
        StatisticsHelper.getInstance().onEventAmber(mContext, "click_event", map);
        // When isAuthentication is 1, the app is stored and the verify route opens with request
        // code 10001 on the host activity. Otherwise the app opens directly through LinkageUtil.
        if (1 == mEntity.getIsAuthentication()) {
            this.mEntity = mEntity;
            VerifyHelper helper = VerifyHelper.access(mContext);
            int flag = helper.mFingerprint;
            String password = helper.mGesturePassword;
            // The gesture flag is 0 for an empty gesture password and 1 otherwise.
            int gflag = password.equals("") ? 0 : 1;
            ARouter.getInstance().build("/verify/payment")
                    .withInt("fingerprint", flag)
                    .withInt("gesture", gflag)
                    .navigation((Activity) mContext, 10001);
        } else {
            new LinkageUtil().goIntoModule(mContext, mEntity, entity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events keep arriving even while the
        // view is recreated in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart");
        // The start time is recorded before loading so that onHiddenChanged can skip a duplicate
        // reload during the next 10 seconds.
        mStartTime = System.currentTimeMillis();
        // Every start refreshes the counts from the network and reloads the grid from the
        // database.
        refreshTittleData();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Resetting the flag lets the login-time dialog show again for the next instance.
        SolutionLoginTimeLogManager.getInstance().hasShowAlert = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only calls through to super.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (R.id.fl_to_do_content == v.getId()) {
            ToDoActivity.gotoToDoActivity(getActivity(), mAppListEntities, mPendingMobileInfos, 0);
            StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event", StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""), "2", "统一待办", "办公", "待办"));
        } else if (R.id.fl_to_read_content == v.getId()) {
            ToDoActivity.gotoToDoActivity(getActivity(), mAppListEntities, mPendingMobileInfos, 2);
            StatisticsHelper.getInstance().onEventAmber(getActivity(), "click_event", StatisticsHelper.getInstance().getClickMap((String) SPUtils.get(getActivity(), "email", ""), "2", "统一待阅", "办公", "待阅"));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the visibility hint to UEM after the standard handling.
        super.setUserVisibleHint(isVisibleToUser);
        UEMAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
