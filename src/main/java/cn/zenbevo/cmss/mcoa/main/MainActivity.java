package cn.zenbevo.cmss.mcoa.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.statistics.StatisticsHelper;
import cn.zenbevo.cmss.lib.utils.DateUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.ServiceUtils;
import cn.zenbevo.cmss.lib.utils.gson.GsonUtils;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.api.AppApiService;
import cn.zenbevo.cmss.mcoa.app.BaseActivity;
import cn.zenbevo.cmss.mcoa.app.MCOAApplication;
import cn.zenbevo.cmss.mcoa.community.CommunityFragment;
import cn.zenbevo.cmss.mcoa.community.CommunityHelper;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.permission.SettingsCompat;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.contact.service.PhoneService;
import cn.zenbevo.cmss.mcoa.contact.ui.fragment.ContactHomeFragment;
import cn.zenbevo.cmss.mcoa.db.MCOAProvider;
import cn.zenbevo.cmss.mcoa.entity.MessageNotice;
import cn.zenbevo.cmss.mcoa.entity.NoticeMessage;
import cn.zenbevo.cmss.mcoa.helper.BadgerHelper;
import cn.zenbevo.cmss.mcoa.helper.NewsNoticeHelper;
import cn.zenbevo.cmss.mcoa.helper.NoticeHelper;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.logout.LogoutInteractorImpl;
import cn.zenbevo.cmss.mcoa.me.ui.NewMeFragment;
import cn.zenbevo.cmss.mcoa.memory.MemoryHelper;
import cn.zenbevo.cmss.mcoa.notice.NoticeListActivity;
import cn.zenbevo.cmss.mcoa.notice.NotificationHelper;
import cn.zenbevo.cmss.mcoa.setting.IMNoticeSettingProcessor;
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyConstants;
import cn.zenbevo.cmss.mcoa.verify.util.ForceLogoutUtils;
import cn.zenbevo.cmss.mcoa.work.listener.WorkEvent;
import cn.zenbevo.cmss.mcoa.work.module.WorkModule;
import cn.zenbevo.cmss.mcoa.work.ui.fragment.WorkFragment;
import cn.zendarel.tsg.feedback.FeedbackSdk;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.interfaces.ConversationsContainer;
import com.easemob.easeui.ui.custom.activities.GroupsActivity;
import com.easemob.easeui.ui.custom.activities.SelectSingleActivity;
import com.easemob.easeui.ui.custom.fragments.ConversationListFragment;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.IMHelper;
import com.melletix.k9.Account;
import com.melletix.k9.MailHelper;
import com.melletix.k9.Preferences;
import com.melletix.k9.activity.ActivityListener;
import com.melletix.k9.activity.setup.EmailLoginProcessor;
import com.melletix.k9.controller.MessagingController;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mailstore.LocalMessage;
import com.melletix.k9.mailstore.LocalStore;
import com.melletix.k9.search.LocalSearch;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.NetUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;
import com.solution.Solution;
import com.solution.interf.OnSolutionLaunchInterface;
import com.yhao.floatwindow.FloatWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;
import me.wcy.music.service.PlayService;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class MainActivity extends BaseActivity implements ConversationsContainer, EMMessageListener {

    public static final String TAG = MainActivity.class.getSimpleName();
    public static final String NEWS_URL = String.format("%s/%s", Config.getNewsBaseUrl(), "news/news_index.html");
    public static final String NOTICE_URL = String.format("%s/%s", Config.getNewsBaseUrl(), "news/notice_index.html");
    public static final String COMMUNITY_URL = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/message.html");
    private static final int POSITION_TRAIN = 0;
    private static final int POSITION_NEWS = 1;
    private static final int POSITION_WORK = 2;
    private static final int POSITION_DISCOVER = 3;
    private static final int POSITION_CONTACT = 4;
    private static final int POSITION_ME = 5;
    private static final String FRAGMENT_TAG_NEWS = String.valueOf(POSITION_NEWS);
    private static final String FRAGMENT_TAG_WORK = String.valueOf(POSITION_WORK);
    private static final String FRAGMENT_TAG_DISCOVER = String.valueOf(POSITION_DISCOVER);
    private static final String FRAGMENT_TAG_CONTACT = String.valueOf(POSITION_CONTACT);
    private static final String FRAGMENT_TAG_ME = String.valueOf(POSITION_ME);
    private static final String APPCODE_NEWS = "MG00023";
    private static final String APPCODE_NOTICE = "MG00024";
    private static final String APPCODE_COMMUNITY = "1";
    private static final String APPCODE_DOCUMENT = "1";

    private static final int WRITE_REQUEST_CODE = 0;
    // memory
    private static final long MEMOTY_START_TIME = 1521561600000L;
    private static final long MEMOTY_STOP_TIME = 1522166400000L;
    private int mDefaultPage = POSITION_NEWS;
    public boolean isConflict = false;
    private int mCurrentPosition = mDefaultPage;
    private AHBottomNavigation bottomNavigation;
    private boolean isConflictDialogShow;
    private boolean isAccountRemovedDialogShow;

    private AlertDialog.Builder conflictBuilder;
    private AlertDialog conflictDialog;
    private AlertDialog.Builder accountRemovedBuilder;
    private boolean isCurrentAccountRemoved = false;
    private AlertDialog mAlertWindowDialog;
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager broadcastManager;
    private Boolean mNewsLoading = false;
    private Boolean mNoticeLoading = false;
    private Boolean mEmailLoading = false;
    private Boolean mDocumentLoading = false;
    private boolean mCommunityLoading = false;
    private boolean mNotificationReminded = false;
    private boolean mNeedFullScreen = false;
    private int mPrePage = mDefaultPage;
    private int mTrainFrom = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            super.onCreate(savedInstanceState);
            IMHelper.getInstance().logout(false, null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            super.onCreate(savedInstanceState);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            // 清除上次登录的错误次数  清除上次登出的标识
            SPUtils.remove(this, "login_out");
            SPUtils.remove(this, "login_error_times");
            SPUtils.put(this, "fingerprint_fail", false);
            if (WorkModule.getInstance().mCDJPermit) {
                mDefaultPage = POSITION_WORK;
            } else {
                mDefaultPage = POSITION_NEWS;
            }
            mPrePage = mDefaultPage;
            getIntentData();
            initView();

            if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow) {
                showConflictDialog();
            } else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
                showAccountRemovedDialog();
            }

            IMHelper.getInstance().registerGroupAndContactListener();
            //register broadcast receiver
            registerBroadcastReceiver();
            if (ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_REQUEST_CODE);
            }
            if (SettingsCompat.canDrawOverlays(this)
                    && !ServiceUtils.isServiceRunning(getActivity(), PhoneService.class.getName())) {
                SPUtils.putByUser(getActivity(), "alert_window_notice", true);
                Intent service = new Intent(getActivity(), PhoneService.class);
                startService(service);
            } else {
                SPUtils.putByUser(getActivity(), "alert_window_notice", false);
            }
            MCOAApplication.getInstance().bindGTAlias();
            initGestureFingerDatabase();
            checkNotificationPermission();
            syncMessageNoticeSettings();
            IMNoticeSettingProcessor.getInstance().getNoDisturbSetting(getActivity());
            verifyEmail();
            FeedbackSdk.getSdk().init(getApplication(), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 101) {
                        if (msg.arg1 == 1) {
                            WorkModule.getInstance().mFeedbackPermit = true;
                        } else {
                            WorkModule.getInstance().mFeedbackPermit = false;
                        }
                    }
                }
            });
            FeedbackSdk.getSdk().setUserName(AuthModule.getInstance().getLoginName());
            FeedbackSdk.getSdk().setThemeColor(0xFFEA4C89);

            saveInfoForH5();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.removeCount(getActivity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isConflict && !isCurrentAccountRemoved) {
            updateUnreadLabel();
        }
        checkToShowMemory();
        IMHelper.getInstance().pushActivity(this);
        EMClient.getInstance().chatManager().addMessageListener(this);

        if (!EMClient.getInstance().isConnected() && NetUtils.hasNetwork(this)) {
            IMHelper.getInstance().reconnectIntenet();
        }
        bottomNavigation.postDelayed(new Runnable() {
            @Override
            public void run() {
                setMeBadger();
                setIMBadger();
            }
        }, 200);

        if (mNeedFullScreen && mCurrentPosition == POSITION_DISCOVER) {
            hideTabbar();
        } else {
            showTabbar();
        }

        if (getCurrentItem() == POSITION_NEWS) {
            refreshNotice();
        }

        if (getCurrentItem() == POSITION_WORK && !mEmailLoading) {
            syncUnreadEmail();
        }
        ContactEmployeeInfo employeeInfo = ContactSqlLiteProcessor.getInstance().getEmployeeById(getSavedUserId());
        if (employeeInfo != null) {
            VerifyHelper.setAvatar(employeeInfo.getAvatarUrl());
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        IMHelper.getInstance().popActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatWindow.destroy("music");
        PlayService.startCommand(this, "me.wcy.music.ACTION_STOP");
        MCOAApplication.getInstance().mForceLogout = false;
        if (conflictBuilder != null) {
            if (conflictDialog != null) {
                conflictDialog.dismiss();
                conflictDialog = null;
            }
            conflictBuilder = null;
        }
        unregisterBroadcastReceiver();
        ApplicationService.getService().onTerminate(MCOAApplication.getInstance());
    }

    private void saveInfoForH5() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContactEmployeeInfo employeeInfo = ContactSqlLiteProcessor.getInstance().getEmployeeById(getSavedUserId());
                if (employeeInfo != null) {
                    if (!TextUtils.isEmpty(employeeInfo.getMobile())) {
                        FeedbackSdk.getSdk().setPhoneNumber(employeeInfo.getMobile());
                    }
                    SPUtils.put(MainActivity.this, "orgId", employeeInfo.getOrgId());
                    SPUtils.put(MainActivity.this, "userName", employeeInfo.getName());
                    SPUtils.put(MainActivity.this, "userNo", employeeInfo.getUserNo());
                    SPUtils.put(MainActivity.this, "departmentName", employeeInfo.getDepartmentName());
                    SPUtils.put(MainActivity.this, "loginName", employeeInfo.getLoginName());

                }
            }
        }).start();
    }

    private void getIntentData() {
        mCurrentPosition = getIntent().getIntExtra("currentPosition", mDefaultPage);
    }

    private void checkToShowMemory() {
        if (mCurrentPosition == POSITION_WORK) {
            long currentTime = System.currentTimeMillis();
            if (currentTime > MEMOTY_START_TIME && currentTime < MEMOTY_STOP_TIME) {
                String tmp = DateUtils.formatDate(currentTime);
                String curr = (String) SPUtils.getByUser(getActivity(), "memory_show_day", "");
                if (!tmp.equals(curr)) {
                    SPUtils.putByUser(getActivity(), "memory_show_day", tmp);
                    goMiguMemory();
                }
            }
        }
    }

    @Subscribe(tags = {@Tag("migu_email")})
    public void fetchEmail(Boolean aBoolean) {
        SPUtils.putByUser(getActivity(), "migu_email_badge", true);
        if (getCurrentItem() == POSITION_NEWS) {
            syncUnreadEmail();
        }
    }

    @Subscribe(tags = {@Tag("migu_document")})
    public void fetchDocument(Boolean aBoolean) {
        if (getCurrentItem() == POSITION_NEWS) {
            fetchLatest(APPCODE_DOCUMENT);
        }
    }

    @Subscribe(tags = {@Tag("migu_news")})
    public void fetchNews(Boolean aBoolean) {
        if (getCurrentItem() == POSITION_NEWS) {
            fetchLatestNewsNotice(APPCODE_NEWS);
        }
    }

    @Subscribe(tags = {@Tag("migu_notice")})
    public void fetchNotice(Boolean aBoolean) {
        if (getCurrentItem() == POSITION_NEWS) {
            fetchLatestNewsNotice(APPCODE_NOTICE);
        }
    }

    @Subscribe(tags = {@Tag("migu_community")})
    public void fetchCommunity(Boolean aBoolean) {
        if (getCurrentItem() == POSITION_NEWS) {
            fetchLatestCommunity(APPCODE_COMMUNITY);
        }
    }

    private void setIMBadger() {
        boolean email_badge = (Boolean) SPUtils.getByUser(getActivity(), "migu_email_badge", false);
        boolean document_badge = (Boolean) SPUtils.getByUser(getActivity(), "migu_document_badge", false);
        boolean news_badge = (Boolean) SPUtils.getByUser(getActivity(), "migu_news_badge", false);
        boolean notice_badge = (Boolean) SPUtils.getByUser(getActivity(), "migu_notice_badge", false);

        boolean miguShow = (email_badge || document_badge || news_badge || notice_badge);
        FrameLayout tab = null;
        if (WorkModule.getInstance().mCDJPermit) {
            tab = (FrameLayout) bottomNavigation.getViewAtPosition(1);
        } else {
            tab = (FrameLayout) bottomNavigation.getViewAtPosition(0);
        }
        if (tab != null) {
            if (getUnreadMsgCountTotal() > 0) {
                View badger = tab.getChildAt(3);
                if (badger != null) {
                    tab.removeView(badger);
                }
            } else if (miguShow && tab.getChildCount() != 4) {
                ViewGroup.LayoutParams lp = setNotificationSize(tab, 8f);
                View view = View.inflate(this, R.layout.view_badger, null);
                tab.addView(view, lp);
            } else if (!miguShow) {
                View badger = tab.getChildAt(3);
                if (badger != null) {
                    tab.removeView(badger);
                }

            }
        }
    }

    private ViewGroup.LayoutParams setNotificationSize(FrameLayout tab, float size) {
        TextView notification = (TextView) tab.findViewById(R.id.bottom_navigation_notification);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) notification.getLayoutParams();
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                Resources.getSystem().getDisplayMetrics());
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = dp;
        return lp;
    }

    private void setMeBadger() {
        boolean miguShow = BadgerHelper.showForMeFragment(getActivity());

        FrameLayout tab = null;
        if (WorkModule.getInstance().mCDJPermit) {
            tab = (FrameLayout) bottomNavigation.getViewAtPosition(5);
        } else {
            tab = (FrameLayout) bottomNavigation.getViewAtPosition(4);
        }
        if (tab != null) {
            View badger = tab.getChildAt(3);
            if (!miguShow && badger != null) {
                tab.removeView(badger);
            } else if (miguShow && 4 != tab.getChildCount()) {
                ViewGroup.LayoutParams lp = setNotificationSize(tab, 8f);
                View view = View.inflate(this, R.layout.view_badger, null);
                tab.addView(view, lp);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        changeFragmentByTrain();
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    private void changeFragmentByTrain() {
        if (mPrePage == POSITION_TRAIN) {
            if (mTrainFrom != POSITION_TRAIN && mTrainFrom != POSITION_WORK) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(mTrainFrom));
                if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                    ft.hide(fragment);
                }
                ft.commit();
                mTrainFrom = POSITION_TRAIN;
            }
            // tab index of the work page
            if (WorkModule.getInstance().mCDJPermit) {
                bottomNavigation.setCurrentItem(2);
            } else {
                bottomNavigation.setCurrentItem(1);
            }

        }
    }


    private void initView() {

        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        List<AHBottomNavigationItem> tabItems = new ArrayList<>();
        AHBottomNavigationItem news = new AHBottomNavigationItem(getString(R.string.tab_news), R.drawable.ic_main_news);
        AHBottomNavigationItem work = new AHBottomNavigationItem(getString(R.string.tab_work), R.drawable.ic_main_work);
        AHBottomNavigationItem discover = new AHBottomNavigationItem(getString(R.string.tab_discover_community), R.drawable.ic_main_community);
        AHBottomNavigationItem contact = new AHBottomNavigationItem(getString(R.string.tab_contact), R.drawable.ic_main_contact);
        AHBottomNavigationItem me = new AHBottomNavigationItem(getString(R.string.tab_me), R.drawable.ic_main_me);
        AHBottomNavigationItem train = new AHBottomNavigationItem(getString(R.string.tab_charge), R.drawable.ic_main_train);

        if (WorkModule.getInstance().mCDJPermit) {
            tabItems.add(train);
            tabItems.add(news);
            tabItems.add(work);
            tabItems.add(discover);
            tabItems.add(contact);
            tabItems.add(me);
        } else {
            tabItems.add(news);
            tabItems.add(work);
            tabItems.add(discover);
            tabItems.add(contact);
            tabItems.add(me);
        }

        bottomNavigation.addItems(tabItems);
        bottomNavigation.setAccentColor(getResources().getColor(R.color.colorAccent));
        bottomNavigation.setInactiveColor(getResources().getColor(R.color.color_main_tab));

        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                if (!WorkModule.getInstance().mCDJPermit) {
                    position = position + 1;
                }
                mCurrentPosition = position;
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ContactHomeFragment contactFragment = (ContactHomeFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_CONTACT);
                WorkFragment workFragment = (WorkFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_WORK);
                CommunityFragment communityFragment = (CommunityFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_DISCOVER);
                NewMeFragment meFragment = (NewMeFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_ME);
                ConversationListFragment convFragment = (ConversationListFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_NEWS);
                if (!TextUtils.equals(String.valueOf(getCurrentItem()), String.valueOf(position))) {
                    if (position != 0) {
                        Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(getCurrentItem()));
                        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                            ft.hide(fragment);
                        }
                    } else {
                        mTrainFrom = getCurrentItem();
                    }
                }
                switch (position) {
                    case POSITION_TRAIN://充电
                        Solution.launchSolutionPage(MainActivity.this, new CDJLaunchInterface("solution/main"));
                        Map<String, String> trainMap = StatisticsHelper.getInstance().getClickMap(
                                (String) SPUtils.get(MainActivity.this, "email", ""), "2", "底部导航按钮-学堂",
                                getPageName(mPrePage), "学堂");
                        StatisticsHelper.getInstance().onEventAmber(MainActivity.this, "click_event", trainMap);
                        mPrePage = position;
                        RxBus.get().post("stop_video", true);
                        break;
                    case POSITION_NEWS:
                        if (convFragment == null) {
                            convFragment = new ConversationListFragment();
                            ft.add(R.id.content, convFragment, FRAGMENT_TAG_NEWS);
                        }
                        if (!convFragment.isVisible()) {
                            ft.show(convFragment);
                            refreshNotice();
                        }
                        Map<String, String> convMap = StatisticsHelper.getInstance().getClickMap(
                                (String) SPUtils.get(MainActivity.this, "email", ""), "2", "底部导航按钮-会话",
                                getPageName(mPrePage), "会话");
                        StatisticsHelper.getInstance().onEventAmber(MainActivity.this, "click_event", convMap);
                        mPrePage = position;
                        RxBus.get().post("stop_video", true);
                        break;
                    case POSITION_WORK://工作
                        if (workFragment == null) {
                            workFragment = WorkFragment.newInstance("工作");
                            ft.add(R.id.content, workFragment, FRAGMENT_TAG_WORK);
                        }
                        if (!workFragment.isVisible()) {
                            ft.show(workFragment);
                        }
                        checkToShowMemory();
                        Map<String, String> workMap = StatisticsHelper.getInstance().getClickMap(
                                (String) SPUtils.get(MainActivity.this, "email", ""), "2", "底部导航按钮-办公",
                                getPageName(mPrePage), "办公");
                        StatisticsHelper.getInstance().onEventAmber(MainActivity.this, "click_event", workMap);
                        mPrePage = position;
                        RxBus.get().post("stop_video", true);
                        break;
                    case POSITION_DISCOVER://工作圈
                        if (communityFragment == null) {
                            communityFragment = new CommunityFragment();
                            ft.add(R.id.content, communityFragment, FRAGMENT_TAG_DISCOVER);
                        }
                        if (!communityFragment.isVisible()) {
                            ft.show(communityFragment);
                        }
                        if (mNeedFullScreen) {
                            hideTabbar();
                        }
                        if (wasSelected) {
                            communityFragment.reload();
                        }
                        Map<String, String> communityMap = StatisticsHelper.getInstance().getClickMap(
                                (String) SPUtils.get(MainActivity.this, "email", ""), "2", "底部导航按钮-工作圈",
                                getPageName(mPrePage), "工作圈");
                        StatisticsHelper.getInstance().onEventAmber(MainActivity.this, "click_event", communityMap);
                        mPrePage = position;
                        RxBus.get().post("stop_video", true);
                        break;

                    case POSITION_CONTACT://通讯录
                        if (contactFragment == null) {
                            contactFragment = ContactHomeFragment.newInstance("联系人");
                            ft.add(R.id.content, contactFragment, FRAGMENT_TAG_CONTACT);
                            ft.addToBackStack(null);
                        }
                        if (!contactFragment.isVisible()) {
                            ft.show(contactFragment);
                        }

                        Map<String, String> contactMap = StatisticsHelper.getInstance().getClickMap(
                                (String) SPUtils.get(MainActivity.this, "email", ""), "2", "底部导航按钮-通讯录",
                                getPageName(mPrePage), "通讯录");
                        StatisticsHelper.getInstance().onEventAmber(MainActivity.this, "click_event", contactMap);
                        mPrePage = position;
                        RxBus.get().post("stop_video", true);
                        break;
                    case POSITION_ME:
                        if (meFragment == null) {
                            meFragment = NewMeFragment.newInstance("我");
                            ft.add(R.id.content, meFragment, FRAGMENT_TAG_ME);
                            ft.addToBackStack(null);
                        }
                        if (!meFragment.isVisible()) {
                            ft.show(meFragment);
                        }

                        Map<String, String> meMap = StatisticsHelper.getInstance().getClickMap(
                                (String) SPUtils.get(MainActivity.this, "email", ""), "2", "底部导航按钮-我",
                                getPageName(mPrePage), "我");
                        StatisticsHelper.getInstance().onEventAmber(MainActivity.this, "click_event", meMap);
                        mPrePage = position;
                        RxBus.get().post("stop_video", true);
                        break;

                }
                ft.commit();
                return true;
            }
        });
        bottomNavigation.setCurrentItem(WorkModule.getInstance().mCDJPermit ? mCurrentPosition : mCurrentPosition - 1);
    }

    private void refreshNotice() {
        if (!mNewsLoading) {
            fetchLatestNewsNotice(APPCODE_NEWS);
        }
        if (!mNoticeLoading) {
            fetchLatestNewsNotice(APPCODE_NOTICE);
        }
        if (!mDocumentLoading) {
            fetchLatest(APPCODE_DOCUMENT);
        }
        if (!mCommunityLoading) {
            fetchLatestCommunity(APPCODE_COMMUNITY);
        }
        if (!mEmailLoading) {
            syncUnreadEmail();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (bottomNavigation != null) {
            int size = bottomNavigation.getItemsCount();
            int position = bottomNavigation.getCurrentItem();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (int i = 0; i < size; i++) {
                if (i != position) {
                    Fragment fragment = fragmentManager.findFragmentByTag(WorkModule.getInstance().mCDJPermit ? String.valueOf(i) : String.valueOf(i + 1));
                    if (fragment != null) {
                        ft.hide(fragment);
                    }
                }
            }
            ft.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new WorkEvent(WorkEvent.CHECK_SUCCESS_TYPE, WorkEvent.CHECK_SUCCESS));
        }
    }

    @Subscribe(tags = {@Tag("back_to_home")}, thread = EventThread.MAIN_THREAD)
    public void backToHome(Boolean isBacked) {
        if (this.equals(MCOAApplication.getInstance().mTopActivity)) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }
    }

    private Uri saveBitmap(Bitmap bm) {
        String tmp = getActivity().getExternalCacheDir() + "/head.png";
        File f = new File(tmp);
        FileOutputStream fos;
        Uri uri = null;
        try {
            fos = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            uri = Uri.fromFile(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    private Uri convertUri(Uri uri) {
        InputStream is;
        Uri result = null;
        try {
            is = getActivity().getContentResolver().openInputStream(uri);
            Bitmap bm = BitmapFactory.decodeStream(is);
            is.close();
            result = saveBitmap(bm);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * get unread message count
     */
    public int getUnreadMsgCountTotal() {
        return IMHelper.getInstance().getUnreadMsgCountTotal();
    }

    public void updateUnreadLabel() {
        int count = getUnreadMsgCountTotal();
        if (count > 0) {
            FrameLayout tab = null;
            if (WorkModule.getInstance().mCDJPermit) {
                tab = (FrameLayout) bottomNavigation.getViewAtPosition(1);
            } else {
                tab = (FrameLayout) bottomNavigation.getViewAtPosition(0);
            }
            if (tab != null) {
                setNotificationSize(tab, 16f);
            }
        }
        bottomNavigation.setNotification(count, WorkModule.getInstance().mCDJPermit ? 1 : 0);
        setIMBadger();
    }

    public void goContacts() {
        startActivity(new Intent(this, SelectSingleActivity.class));
    }

    public void goGroups() {
        startActivity(new Intent(this, GroupsActivity.class));
    }

    public void goEmail() {
        ARouter.getInstance().build("/mail/main").withInt("enter_type", 3).navigation();
        refreshUnReadStatus();
    }

    @Override
    public void goTodo() {
        startActivity(new Intent(getActivity(), NoticeListActivity.class));
    }

    public void goTimedMessage() {
    }

    public void goEnterpriseNotice() {

    }

    public void goSchedule() {
    }

    /**
     * 跳转到独家记忆页面
     */
    public void goMiguMemory() {
        MemoryHelper.loginToLoadUrl(getActivity(), "你的专属独家记忆", "http://memory.example/your-memory/", new MemoryHelper.MemoryCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String error) {
                PromptUtils.showToastShort(getActivity(), error);
            }
        });
    }

    public void goNews() {
        NewsNoticeHelper.loginToLoadUrl(getActivity(), getString(R.string.im_title_news), NEWS_URL);
        SPUtils.putByUser(getActivity(), "migu_news_badge", false);
        refreshUnReadStatus();
    }

    public void goNotice() {
        NewsNoticeHelper.loginToLoadUrl(getActivity(), getString(R.string.im_title_notice), NOTICE_URL);
        SPUtils.putByUser(getActivity(), "migu_notice_badge", false);
        refreshUnReadStatus();
    }

    public void goCommunity() {
        CommunityHelper.loginToLoadUrl(getActivity(), getString(R.string.im_title_community), COMMUNITY_URL, false,false);
        SPUtils.putByUser(getActivity(), "migu_community_badge", false);
        refreshUnReadStatus();
    }

    //邮箱未认证的话自动登录认证
    private void verifyEmail() {
        if (!MailHelper.getInstance().mAuthed) {
            String email = (String) SPUtils.get(this, "email", "");
            String pwd = (String) SPUtils.getEncryptByUser(this, email, "");
            if (!TextUtils.isEmpty(pwd)) {
                EmailLoginProcessor processor = new EmailLoginProcessor(MainActivity.this, email,
                        pwd, 99, "", "", "", false);
                processor.setupAccount();
            }
        }
    }

    private void syncUnreadEmail() {
        Account account = Preferences.getPreferences(getActivity()).getDefaultAccount();
        if (account != null && MailHelper.getInstance().mAuthed) {

            MessagingController.getInstance(getApplication()).synchronizeMailbox(account,
                    account.getInboxFolderName(), new ActivityListener() {
                        @Override
                        public void synchronizeMailboxStarted(Account account, String folder) {
                            super.synchronizeMailboxStarted(account, folder);
                            mEmailLoading = true;
                        }

                        @Override
                        public void synchronizeMailboxFinished(Account account, String folder,
                                                               int totalMessagesInMailbox, int numNewMessages) {
                            super.synchronizeMailboxFinished(account, folder, totalMessagesInMailbox,
                                    numNewMessages);
                            // the mail row's dot stands while the inbox has unread mail
                            SPUtils.putByUser(getActivity(), "migu_email_badge", numNewMessages > 0);
                            syncUnreadEmailCount(account);
                        }

                        @Override
                        public void synchronizeMailboxFailed(Account account, String folder,
                                                             String message) {
                            super.synchronizeMailboxFailed(account, folder, message);
                            syncUnreadEmailCount(account);
                        }
                    }, null);
        }
    }

    private void syncUnreadEmailCount(Account account) {
        try {
            LocalStore store = account.getLocalStore();
            LocalSearch search = new LocalSearch("INBOX");
            search.addAccountUuid(account.getUuid());
            search.addAllowedFolder("INBOX");
            List<LocalMessage> localMessages = store.searchForMessages(null, search);
            if (localMessages != null && localMessages.size() > 0) {
                LocalMessage top = localMessages.get(0);
                SPUtils.putByUser(getActivity(), "migu_email", top.getSubject());
                SPUtils.putByUser(getActivity(), "migu_email_time", top.getSentDate().getTime());
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        } finally {
            refreshUnReadStatus();
            mEmailLoading = false;
        }
    }

    private void refreshUnReadStatus() {
        if (ConversationListFragment.getInstance() != null) {
            ConversationListFragment.getInstance().refreshCustom();
        }
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setIMBadger();
            }
        });
    }

    private void resetCommunity() {
        SPUtils.removeByUser(getActivity(), "migu_community_badge");
        SPUtils.removeByUser(getActivity(), "migu_community");
        SPUtils.removeByUser(getActivity(), "migu_community_time");
        refreshUnReadStatus();
    }

    private void resetDocument() {
        SPUtils.removeByUser(getActivity(), "migu_document_badge");
        SPUtils.removeByUser(getActivity(), "migu_document");
        SPUtils.removeByUser(getActivity(), "migu_document_time");
        refreshUnReadStatus();
    }

    private void resetNews() {
        SPUtils.removeByUser(getActivity(), "migu_news_badge");
        SPUtils.removeByUser(getActivity(), "migu_news");
        SPUtils.removeByUser(getActivity(), "migu_news_time");
        refreshUnReadStatus();
    }

    private void resetNotice() {
        SPUtils.removeByUser(getActivity(), "migu_notice_badge");
        SPUtils.removeByUser(getActivity(), "migu_notice");
        SPUtils.removeByUser(getActivity(), "migu_notice_time");
        refreshUnReadStatus();
    }

    private void fetchLatest(final String appCode) {
        RetrofitManager.getInstance()
                .getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                .getLatestMessage("android", 1, 1, 1, appCode, "2")
                .retryWhen(new RetryLogin())
                .map(new Func1<AppBaseResponse<JsonObject>, Object[]>() {
                    @Override
                    public Object[] call(AppBaseResponse<JsonObject> jsonObjectAppBaseResponse) {
                        Object[] result = null;
                        JsonObject body = jsonObjectAppBaseResponse.getBody();
                        int count = body.get("unRead").getAsInt();
                        JsonArray jsonArray = body.get("dataList").getAsJsonArray();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            JsonObject json = jsonArray.get(0).getAsJsonObject();
                            NoticeMessage message = GsonUtils.getInstance().getGson().fromJson(json.toString(), NoticeMessage.class);
                            result = new Object[3];
                            result[0] = message.getTitle();
                            result[1] = message.getTime();
                            result[2] = count;
                        }
                        return result;
                    }
                })
                .compose(RxHelper.applySchedulers())
                .subscribe(new Subscriber<Object[]>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.d("fetchLatestTD", "onStart");
                        changeLoadingState(appCode, true);
                    }

                    @Override
                    public void onCompleted() {
                        Logger.d("fetchLatestTD", "onCompleted");
                        changeLoadingState(appCode, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("fetchLatestTD", "onError: " + e.getMessage());
                        changeLoadingState(appCode, false);
                    }

                    @Override
                    public void onNext(Object[] o) {
                        changeLoadingState(appCode, false);
                        if (o == null) {
                            if (APPCODE_NEWS.equals(appCode)) {
                                resetNews();
                            } else if (APPCODE_NOTICE.equals(appCode)) {
                                resetNotice();
                            } else if (APPCODE_DOCUMENT.equals(appCode)) {
                                resetDocument();
                            }
                            refreshUnReadStatus();
                        } else {
                            if (APPCODE_NEWS.equals(appCode)) {
                                String title = (String) SPUtils.getByUser(getActivity(), "migu_news", "");
                                long time = (long) SPUtils.getByUser(getActivity(), "migu_news_time", 0L);
                                if (!title.equalsIgnoreCase((String) o[0]) || time != (long) o[1]) {
                                    SPUtils.putByUser(getActivity(), "migu_news_badge", true);
                                }
                                SPUtils.putByUser(getActivity(), "migu_news", o[0]);
                                SPUtils.putByUser(getActivity(), "migu_news_time", o[1]);
                            } else if (APPCODE_NOTICE.equals(appCode)) {
                                String title = (String) SPUtils.getByUser(getActivity(), "migu_notice", "");
                                long time = (long) SPUtils.getByUser(getActivity(), "migu_notice_time", 0L);
                                if (!title.equalsIgnoreCase((String) o[0]) || time != (long) o[1]) {
                                    SPUtils.putByUser(getActivity(), "migu_notice_badge", true);
                                }
                                SPUtils.putByUser(getActivity(), "migu_notice", o[0]);
                                SPUtils.putByUser(getActivity(), "migu_notice_time", o[1]);
                            } else if (APPCODE_DOCUMENT.equals(appCode)) {
                                SPUtils.putByUser(getActivity(), "migu_document", o[0]);
                                SPUtils.putByUser(getActivity(), "migu_document_time", o[1]);
                                SPUtils.putByUser(getActivity(), "migu_document_badge", ((int) o[2] > 0) ? true : false);
                            }
                            refreshUnReadStatus();
                        }
                    }
                });

    }

    private void fetchLatestCommunity(final String appCode) {
        RetrofitManager.getInstance()
                .getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                .getLatestCommunityMessage()
                .retryWhen(new RetryLogin())
                .map(new Func1<AppBaseResponse<JsonObject>, Object[]>() {
                    @Override
                    public Object[] call(AppBaseResponse<JsonObject> jsonObjectAppBaseResponse) {
                        Object[] result = null;
                        JsonObject body = jsonObjectAppBaseResponse.getBody();
                        int count = body.get("unRead").getAsInt();
                        JsonArray jsonArray = body.get("dataList").getAsJsonArray();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            JsonObject json = jsonArray.get(0).getAsJsonObject();
                            NoticeMessage message = GsonUtils.getInstance().getGson().fromJson(json.toString(), NoticeMessage.class);
                            result = new Object[3];
                            result[0] = message.getTitle();
                            result[1] = message.getTime();
                            result[2] = count;
                        }
                        return result;
                    }
                })
                .compose(RxHelper.applySchedulers())
                .subscribe(new Subscriber<Object[]>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.d("fetchLatestCommunity", "onStart");
                        changeLoadingState(appCode, true);
                    }

                    @Override
                    public void onCompleted() {
                        Logger.d("fetchLatestCommunity", "onCompleted");
                        changeLoadingState(appCode, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("fetchLatestCommunity", "onError: " + e.getMessage());
                        changeLoadingState(appCode, false);
                    }

                    @Override
                    public void onNext(Object[] o) {
                        changeLoadingState(appCode, false);
                        if (o == null) {
                            resetCommunity();
                            refreshUnReadStatus();
                        } else {
                            SPUtils.putByUser(getActivity(), "migu_community", o[0]);
                            SPUtils.putByUser(getActivity(), "migu_community_time", o[1]);
                            SPUtils.putByUser(getActivity(), "migu_community_badge", ((int) o[2] > 0) ? true : false);
                            refreshUnReadStatus();
                        }
                    }
                });

    }

    private void fetchLatestNewsNotice(final String interCode) {
        AuthModule.getInstance().getUserCodeObservable()
                .flatMap(new Func1<String, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(String userNo) {
                        return RetrofitManager.getInstance().getApiService(Config.getNewAndNoticeBaseUrl(), AppApiService.class)
                                .fetchLatest(interCode, userNo, 1, 1);
                    }
                })
                .map(new Func1<JsonObject, String[]>() {
                    @Override
                    public String[] call(JsonObject jsonObject) {
                        String[] tmp = null;
                        String code = jsonObject.get("MSG").getAsString();
                        if ("S000".equalsIgnoreCase(code)) {
                            JsonObject result = jsonObject.get("RESULTS").getAsJsonObject();
                            JsonArray items = result.get("ITEMS").getAsJsonArray();
                            if (items.size() != 0) {
                                tmp = new String[2];
                                tmp[0] = items.get(0).getAsJsonObject().get("title").getAsString();
                                tmp[1] = items.get(0).getAsJsonObject().get("pubTime").getAsString();
                            }
                        }
                        return tmp;
                    }
                })
                .compose(RxHelper.applySchedulers())
                .subscribe(new Subscriber<String[]>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        changeLoadingState(interCode, true);
                    }

                    @Override
                    public void onCompleted() {
                        Logger.d("fetchLatest", "onCompleted");
                        changeLoadingState(interCode, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("fetchLatest", "onError");
                        changeLoadingState(interCode, false);
                    }

                    @Override
                    public void onNext(String[] s) {
                        if (s == null) {
                            if (APPCODE_NEWS.equals(interCode)) {
                                resetNews();
                            } else if (APPCODE_NOTICE.equals(interCode)) {
                                resetNotice();
                            }
                            refreshUnReadStatus();
                        } else {
                            if (APPCODE_NEWS.equals(interCode)) {
                                String title = (String) SPUtils.getByUser(getActivity(), "migu_news", "");
                                long time = (long) SPUtils.getByUser(getActivity(), "migu_news_time", 0L);
                                if (!title.equalsIgnoreCase(s[0]) || time != DateUtils.getTime(s[1], "yyyy-MM-dd HH:mm")) {
                                    SPUtils.putByUser(getActivity(), "migu_news_badge", true);
                                }
                                SPUtils.putByUser(getActivity(), "migu_news", s[0]);
                                SPUtils.putByUser(getActivity(), "migu_news_time", DateUtils.getTime(s[1], "yyyy-MM-dd HH:mm"));
                            } else if (APPCODE_NOTICE.equals(interCode)) {
                                String title = (String) SPUtils.getByUser(getActivity(), "migu_notice", "");
                                long time = (long) SPUtils.getByUser(getActivity(), "migu_notice_time", 0L);
                                if (!title.equalsIgnoreCase(s[0]) || time != DateUtils.getTime(s[1], "yyyy-MM-dd HH:mm")) {
                                    SPUtils.putByUser(getActivity(), "migu_notice_badge", true);
                                }
                                SPUtils.putByUser(getActivity(), "migu_notice", s[0]);
                                SPUtils.putByUser(getActivity(), "migu_notice_time", DateUtils.getTime(s[1], "yyyy-MM-dd HH:mm"));
                            }
                            refreshUnReadStatus();
                        }
                    }
                });
    }

    private void changeLoadingState(String appCode, boolean loading) {
        if (APPCODE_NEWS.equals(appCode)) {
            mNewsLoading = loading;
        } else if (APPCODE_NOTICE.equals(appCode)) {
            mNoticeLoading = loading;
        } else if (APPCODE_DOCUMENT.equalsIgnoreCase(appCode)) {
            mDocumentLoading = loading;
        } else if (APPCODE_DOCUMENT.equalsIgnoreCase(appCode)) {
            mCommunityLoading = loading;
        }
    }


    private void syncMessageNoticeSettings() {
        RetrofitManager.getInstance()
                .getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                .getMessageSettings()
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        super.onSuccess(data);
                        JsonArray jsonArray = data.getAsJsonArray("dataList");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            List<MessageNotice> list = GsonUtils.getInstance().getGson().fromJson(jsonArray,
                                    new TypeToken<List<MessageNotice>>() {
                                    }.getType());
                            NoticeHelper.clear();
                            for (MessageNotice notice : list) {
                                NoticeHelper.insertReminder(notice);
                            }
                        }
                    }
                }));
    }

    @Subscribe(tags = {@Tag("goToPage")}, thread = EventThread.MAIN_THREAD)
    public void goToPage(String[] url) {
        CommunityHelper.loginToLoadUrl(getActivity(), "", url[0], "1".equals(url[1]), false);
    }

    @Subscribe(tags = {@Tag("tab_bar")}, thread = EventThread.MAIN_THREAD)
    public void changeTabbar(Boolean aBoolean) {
        if (aBoolean) {
            showTabbar();
        } else {
            hideTabbar();
        }
    }

    public synchronized void showTabbar() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        mNeedFullScreen = false;
        if (bottomNavigation.getVisibility() != View.VISIBLE) {
            ViewCompat
                    .animate(bottomNavigation)
                    .translationYBy(-bottomNavigation.getHeight())
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .setDuration(300)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            bottomNavigation.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            ((LinearLayout) findViewById(R.id.content)).setPadding(0, 0, 0,
                                    getResources()
                                            .getDimensionPixelSize(R.dimen.bottom_navigation_height));
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .start();
        }
    }

    public synchronized void hideTabbar() {
        mNeedFullScreen = true;
        if (mCurrentPosition != POSITION_DISCOVER) {
            return;
        }
        if (bottomNavigation.getVisibility() != View.GONE) {
            ((LinearLayout) findViewById(R.id.content)).setPadding(0, 0, 0, 0);
            ViewCompat
                    .animate(bottomNavigation)
                    .translationYBy(bottomNavigation.getHeight())
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .setDuration(300)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            // every tab except the community tab
                            if (WorkModule.getInstance().mCDJPermit) {
                                bottomNavigation.getViewAtPosition(0).setClickable(false);
                                bottomNavigation.getViewAtPosition(1).setClickable(false);
                                bottomNavigation.getViewAtPosition(2).setClickable(false);
                                bottomNavigation.getViewAtPosition(4).setClickable(false);
                                bottomNavigation.getViewAtPosition(5).setClickable(false);
                            } else {
                                bottomNavigation.getViewAtPosition(0).setClickable(false);
                                bottomNavigation.getViewAtPosition(1).setClickable(false);
                                bottomNavigation.getViewAtPosition(3).setClickable(false);
                                bottomNavigation.getViewAtPosition(4).setClickable(false);
                            }
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            bottomNavigation.setVisibility(View.GONE);
                            if (WorkModule.getInstance().mCDJPermit) {
                                bottomNavigation.getViewAtPosition(0).setClickable(true);
                                bottomNavigation.getViewAtPosition(1).setClickable(true);
                                bottomNavigation.getViewAtPosition(2).setClickable(true);
                                bottomNavigation.getViewAtPosition(4).setClickable(true);
                                bottomNavigation.getViewAtPosition(5).setClickable(true);
                            } else {
                                bottomNavigation.getViewAtPosition(0).setClickable(true);
                                bottomNavigation.getViewAtPosition(1).setClickable(true);
                                bottomNavigation.getViewAtPosition(3).setClickable(true);
                                bottomNavigation.getViewAtPosition(4).setClickable(true);
                            }
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .start();
        }
    }

    private void refreshUIWithMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // refresh unread count
                updateUnreadLabel();
                ConversationListFragment fragment = (ConversationListFragment) MainActivity.this.getFragmentManager()
                        .findFragmentByTag(FRAGMENT_TAG_NEWS);
                if (fragment != null) {
                    fragment.refresh();
                }
            }
        });
    }

    private void setDefaultFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (mCurrentPosition) {
            case 0:
                ConversationListFragment convFragment = (ConversationListFragment) fragmentManager
                        .findFragmentByTag(FRAGMENT_TAG_NEWS);
                if (convFragment == null) {
                    ft.add(R.id.content, new ConversationListFragment(), FRAGMENT_TAG_NEWS);
                }
                break;
            default:
                WorkFragment workFragment = WorkFragment.newInstance("工作");
                ft.replace(R.id.content, workFragment, FRAGMENT_TAG_WORK);
                break;
        }

        ft.commit();
    }

    /**
     * register broadcast receiver
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        intentFilter.addAction("cn.zendarel.moa.im.ACCOUNT_CHANGED");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MCOAProvider.setupUser(String.valueOf(getSavedUserId()));
                ForceLogoutUtils.getInstance().queryGestureAndFingerprint();
                if (intent.getAction().equals("cn.zendarel.moa.im.ACCOUNT_CHANGED")) {
                    MCOAApplication.getInstance().mForceLogout = true;
                    MCOAApplication.mAppLoginSuccess = false;
                    boolean hasPermission = PermissionUtils.hasPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    ForceLogoutUtils.getInstance().showForceLoginOutDialog(MCOAApplication.getInstance().mTopActivity, hasPermission);
                } else {
                    updateUnreadLabel();

                    ConversationListFragment fragment = (ConversationListFragment) MainActivity.this.getFragmentManager()
                            .findFragmentByTag(FRAGMENT_TAG_NEWS);
                    if (fragment != null) {
                        fragment.refresh();
                    }

                    //update group list
                    if (intent.getAction().equals("action_group_changed")) {
                        if (EaseCommonUtils.getTopActivity(MainActivity.this).equals(GroupsActivity.class.getName())) {
                            GroupsActivity.instance.onResume();
                        }
                    }
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * unregister broadcast receiver
     */
    private void unregisterBroadcastReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }


    /**
     * show logout dialog
     */
    private void showConflictDialog() {
        isConflictDialogShow = true;
        IMHelper.getInstance().logout(false, null);
        String title = getResources().getString(R.string.Logoff_notification);
        if (!isFinishing()) {
            try {
                if (conflictBuilder == null) {
                    conflictBuilder = new AlertDialog.Builder(this);
                }
                conflictBuilder.setTitle(title);
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UEMAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        conflictBuilder = null;
                        try {
                            LogoutInteractorImpl.getInstance(getActivity()).logout(0, true);
                        } catch (Exception e) {
                        }
                    }
                });
                conflictBuilder.setCancelable(false);
                conflictDialog = conflictBuilder.create();
                conflictDialog.show();
                isConflict = true;
            } catch (Exception e) {
                EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
            }
        }
    }

    private int getCurrentItem() {
        return WorkModule.getInstance().mCDJPermit ? bottomNavigation.getCurrentItem() :
                (bottomNavigation.getCurrentItem() + 1);
    }

    /**
     * show account removed dialog
     */
    private void showAccountRemovedDialog() {
        Log.d("Hawk", "showAccountRemovedDialog");
        isAccountRemovedDialogShow = true;
        IMHelper.getInstance().logout(false, null);
        String title = getResources().getString(R.string.Remove_the_notification);
        if (!isFinishing()) {
            try {
                if (accountRemovedBuilder == null)
                    accountRemovedBuilder = new AlertDialog.Builder(this);
                accountRemovedBuilder.setTitle(title);
                accountRemovedBuilder.setMessage(R.string.ease_user_remove);
                accountRemovedBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UEMAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        accountRemovedBuilder = null;
                        finish();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                });
                accountRemovedBuilder.setCancelable(false);
                accountRemovedBuilder.create().show();
                isCurrentAccountRemoved = true;
            } catch (Exception e) {
                EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
            }
        }
    }

    private void initGestureFingerDatabase() {
        Cursor cursor = this.getContentResolver().query(VerifyConstants.DataBase.SWITCH_URL, null, null, null, null);
        if (cursor != null) {
            if (!cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("gesture", "");
                values.put("fingerprint", 0);
                this.getContentResolver().insert(VerifyConstants.DataBase.SWITCH_URL, values);
            }
            cursor.close();
        }
    }

    private void checkNotificationPermission() {
        if (!NotificationHelper.isNotificationEnabled(getActivity())) {
            PromptUtils.showConfirmDialog(getActivity(), "开启推送通知", "打开通知,及时获取消息提醒", "立即前往"
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            UEMAgent.onClick(this, dialogInterface, i);
                            dialogInterface.dismiss();
                            mNotificationReminded = true;
                            NotificationHelper.goToSetting(getActivity());
                        }
                    }, "下次再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            UEMAgent.onClick(this, dialogInterface, i);
                            dialogInterface.cancel();
                            mNotificationReminded = true;
                        }
                    });
        } else {
            mNotificationReminded = true;
        }
    }

    private String getPageName(int previous) {
        String name = "";
        switch (previous) {
            case POSITION_TRAIN:
                name = "学堂";
                break;
            case POSITION_NEWS:
                name = "会话";
                break;
            case POSITION_WORK:
                name = "办公";
                break;
            case POSITION_DISCOVER:
                name = "工作圈";
                break;
            case POSITION_CONTACT:
                name = "通讯录";
                break;
            case POSITION_ME:
                name = "我";
                break;
        }
        return name;
    }

    private void checkFloatPermission() {
        if (mNotificationReminded) {
            boolean state = (boolean) SPUtils.getByUser(getActivity(), "alert_window_notice", false);
            if (!state && !SettingsCompat.canDrawOverlays(this)) {
                if (mAlertWindowDialog != null && mAlertWindowDialog.isShowing()) {
                    mAlertWindowDialog.dismiss();
                    mAlertWindowDialog = null;
                }
                mAlertWindowDialog = PromptUtils.showConfirmDialog(getActivity(), "开启悬浮窗权限",
                        "为保证您正常使用来电提醒功能，请开启悬浮窗权限", "立即前往",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UEMAgent.onClick(this, dialogInterface, i);
                                dialogInterface.dismiss();
                                SettingsCompat.manageDrawOverlays(getActivity());
                            }
                        }, "忽略", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UEMAgent.onClick(this, dialogInterface, i);
                                dialogInterface.cancel();
                                SPUtils.putByUser(getActivity(), "alert_window_notice", true);
                            }
                        });
                mAlertWindowDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        SPUtils.putByUser(getActivity(), "alert_window_notice", true);
                    }
                });
            }
        }
    }


    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (!IMHelper.getInstance().getCurrentUsernName().equals(message.getFrom())) {
                EaseUI.getInstance().getNotifier().viberateAndPlayTone(message);
            }
        }
        refreshUIWithMessage();
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
            final String action = cmdMsgBody.action();
            if (action.equals("em_revoke")) {
                EaseCommonUtils.receiveRevokeMessage(MainActivity.this, message);
            }
        }
        refreshUIWithMessage();
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getTo());
            if (message.getBooleanAttribute("em_readFire", false)
                    && (message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.VOICE
                    || message.getType() == EMMessage.Type.IMAGE)) {
                if (conversation.getAllMessages().size() == 1 && conversation.getLastMessage().getMsgId().equals(message.getMsgId())) {
                    conversation.loadMoreMsgFromDB(message.getMsgId(), 1);
                }
                conversation.removeMessage(message.getMsgId());
            }
        }
        refreshUIWithMessage();
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        for (EMMessage message : messages) {
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        for (EMMessage msg : messages) {
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ApplicationService.getService().onLowMemory(MCOAApplication.getInstance());
    }

    @Override
    public void onTrimMemory(int level) {
        if (level >= TRIM_MEMORY_COMPLETE) {
            System.exit(0);
        }
        super.onTrimMemory(level);
    }


    public class CDJLaunchInterface extends OnSolutionLaunchInterface {

        String path;

        public CDJLaunchInterface(String pa) {
            path = pa;
        }

        @Override
        public String targetPath() {
            return path;
        }

        @Override
        public void buildLaunchParam(Map<String, String> paramMap) {
            paramMap.put("account", AuthModule.getInstance().getLoginName());
            paramMap.put("password", AuthModule.getInstance().getPlainPassword());
        }

        @Override
        public void launchFailed() {
            // go back to the tab that was selected before the train page
            if (mTrainFrom != POSITION_TRAIN) {
                bottomNavigation.setCurrentItem(mTrainFrom);
                mTrainFrom = POSITION_TRAIN;
            }
        }
    }
}
