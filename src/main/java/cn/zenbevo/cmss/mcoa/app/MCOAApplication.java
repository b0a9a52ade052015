/*
 * Acts as the process-wide Application object, which every other component reaches through
 * getInstance(). onCreate sets the static instance, prepares cookies and the SQLCipher libraries,
 * and then hands each feature module an anonymous config object. Most of these configs return that
 * same instance from getApplication. It also registers receivers for connectivity, phone-call
 * state and the minute tick. As its own ActivityLifecycleCallbacks it keeps counts of started and
 * resumed activities, the top activity and a pause timestamp; onActivityResumed uses them to send
 * users who are not logged in back to the launch screen and to show a fingerprint or gesture lock
 * after more than five minutes away. Screenshot prompts and push-alias binding are started by
 * separate public calls.
 */
package cn.zenbevo.cmss.mcoa.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.auth.module.IAuthModule;
import cn.zenbevo.cmss.iflylib.VoiceBroadcastService;
import cn.zenbevo.cmss.lib.base.AppBaseApplication;
import cn.zenbevo.cmss.lib.listener.OnScreenshotClickListener;
import cn.zenbevo.cmss.lib.manager.ActivitiesManager;
import cn.zenbevo.cmss.lib.manager.DataUpdateListenerManager;
import cn.zenbevo.cmss.lib.network.cookie.PersistentCookieStore;
import cn.zenbevo.cmss.lib.utils.AppUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.ScreenShotListenManager;
import cn.zenbevo.cmss.lib.utils.permission.PermissionActivity;
import cn.zenbevo.cmss.lib.view.ScreenShotDialog;
import cn.zenbevo.cmss.mail.module.IMailModule;
import cn.zenbevo.cmss.mail.module.MailModule;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.community.CommunityTransitActivity;
import cn.zenbevo.cmss.mcoa.contact.module.ContactModule;
import cn.zenbevo.cmss.mcoa.contact.module.IContactModule;
import cn.zenbevo.cmss.mcoa.db.MCOAEmailHelper;
import cn.zenbevo.cmss.mcoa.db.MCOAIMHelper;
import cn.zenbevo.cmss.mcoa.db.MCOAProvider;
import cn.zenbevo.cmss.mcoa.feedback.FeedbackActivity;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.login.LoginInteractorImpl;
import cn.zenbevo.cmss.mcoa.logout.LogoutInteractorImpl;
import cn.zenbevo.cmss.mcoa.notice.NewsNoticeTransferActivity;
import cn.zenbevo.cmss.mcoa.notice.TodoTransferActivity;
import cn.zenbevo.cmss.mcoa.push.CheckBroadcastReceive;
import cn.zenbevo.cmss.mcoa.push.MyIntentService;
import cn.zenbevo.cmss.mcoa.push.PushService;
import cn.zenbevo.cmss.mcoa.share.common.ShareType;
import cn.zenbevo.cmss.mcoa.share.entity.ShareFile;
import cn.zenbevo.cmss.mcoa.share.entity.ShareInfo;
import cn.zenbevo.cmss.mcoa.share.listener.OnShareFileMenuClickListener;
import cn.zenbevo.cmss.mcoa.share.module.DiskMenuConfig;
import cn.zenbevo.cmss.mcoa.share.module.IShareModule;
import cn.zenbevo.cmss.mcoa.share.module.ShareModule;
import cn.zenbevo.cmss.mcoa.share.module.ShareToIMDelegate;
import cn.zenbevo.cmss.mcoa.share.util.ShareUtils;
import cn.zenbevo.cmss.mcoa.splash.SplashActivity;
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.verify.interf.LoginInteractor;
import cn.zenbevo.cmss.mcoa.verify.interf.LogoutInteractor;
import cn.zenbevo.cmss.mcoa.verify.module.IVerifyModule;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyModule;
import cn.zenbevo.cmss.mcoa.verify.ui.FingerprintActivity;
import cn.zenbevo.cmss.mcoa.verify.ui.GestureLoginActivity;
import cn.zenbevo.cmss.mcoa.work.module.IWorkModule;
import cn.zenbevo.cmss.mcoa.work.module.WorkModule;
import cn.zenbevo.cmss.update.module.IUpdateModule;
import cn.zenbevo.cmss.update.module.UpdateModule;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.ui.custom.activities.ChatActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.melletix.k9.MailHelper;
import com.hyphenate.chat.ConversationHelper;
import com.hyphenate.chat.CustomConversation;
import com.hyphenate.util.DateUtils;
import com.igexin.sdk.PushManager;
import com.elsavan.broadcast.BroadcastManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.zendarel.solution.ApplicationService;
import com.zendarel.solution.IApp;
import com.zendarel.uem.comm.AgentEngine;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

import codova.CodovaModule;
import codova.ICodovaModule;
import codova.ICodovaShareToIMDelegate;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;
import me.wcy.music.module.IMusicModule;
import me.wcy.music.module.MusicModule;

/**
 * Registers itself as lifecycle callbacks in onCreate, so the onActivity methods below see every
 * activity in the process once the Application exists.
 */
public class MCOAApplication extends AppBaseApplication implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "MCOAApplication";
    /**
     * instance !
     */
    private static MCOAApplication mApplication;
    /**
     * Mirrors the per-user "gt_alias_bind" preference; bindGTAlias reloads it before deciding
     * whether to bind again.
     */
    public boolean mBindAlias = false;
    /**
     * While true, onActivityResumed returns before any login or lock check.
     */
    public boolean mForceLogout = false;
    public ScreenShotListenManager mScreenShotListenManager;
    /**
     * At most one screenshot dialog is kept; a new screenshot dismisses the old dialog before
     * replacing it.
     */
    public ScreenShotDialog mScreenShotDialog;
    /**
     * Set in onActivityStarted, so it holds the activity most recently started, not necessarily
     * the one resumed; screenshot dialogs and share sheets are shown on it.
     */
    public Activity mTopActivity;
    /**
     * Static and read by onActivityResumed and the screenshot callback; while false, resumed
     * activities other than splash, login and lock screens cause a restart from the launch intent.
     */
    public static boolean mAppLoginSuccess = false;
    /**
     * Lock timeout in milliseconds: 300000 ms is five minutes.
     */
    private long mLockerInterval = 300000;
    /**
     * Time of the last pause of an ordinary activity; 0 means no lock check is pending.
     */
    private long mStoppedTime = 0;
    /**
     * Both receivers are held in fields and registered once each, from onCreate.
     */
    private BroadcastReceiver mNetWorkReceiver = new DataUpdateReceiver();
    private PhoneStateReceiver mPhoneStateReceiver = new PhoneStateReceiver();
    /**
     * Incremented on start and decremented on stop; reaching 0 means no activity is visible and
     * the music float window is hidden.
     */
    private int mStartCount;
    /**
     * Net count of resumed activities, checked 300 ms after each pause.
     */
    private int mResumeCount;
    private VerifyHelper mVerifyHelper;
    private Handler mHandler;
    public boolean loginIM = true;

    /**
     * Returns null until onCreate has run.
     */
    public static MCOAApplication getInstance() {
        return mApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, which runs before onCreate, so classes
        // in secondary dex files can load once onCreate starts.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Routes.register();
        super.onCreate();
        // Assigned before any module is set up, because the module configs return mApplication
        // from getApplication and initSolution passes getInstance().
        mApplication = this;
        registerActivityLifecycleCallbacks(this);
        // SQLCipher's native libraries must be loaded before any encrypted database is opened, so
        // this comes ahead of all the module and provider setup below.
        net.sqlcipher.database.SQLiteDatabase.loadLibs(this);
        // Clears the share flags left in preferences by an earlier run, so the app does not start
        // out in that state.
        resetCrashes();
        // Routes java.net cookie handling through a persistent store that accepts all cookies; the
        // next line then empties that store, so each process start begins with no cookies,
        // persisted ones included.
        CookieHandler.setDefault(new CookieManager(new PersistentCookieStore(this), CookiePolicy.ACCEPT_ALL));
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        initAuth();
        initVerify();
        FileDownloader.setup(this);
        initUpdate();
        initSolution();
        initStatistics();
        initShareComponent();
        initContact();
        initCodova();
        initWorkComponent();
        initIM();
        initEmail();
        initMusic();
        // The three receivers are registered last, after every module they may reach is set up.
        registerDataUpdate();
        registerPhoneState();
        registerCheckServiceReceiver();
        // Created on the main thread, so delayed runnables run there; the system creates the
        // Application before any activity, so this exists before onActivityPaused first uses it.
        mHandler = new Handler();
        ZXingLibrary.initDisplayOpinion(this);
    }

    /**
     * ACTION_TIME_TICK is delivered once a minute and only to receivers registered at runtime, so
     * it cannot come from the manifest. The receiver instance is not kept, so it stays registered
     * for the life of the process.
     */
    private void registerCheckServiceReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // 注册广播接收者
        registerReceiver(new CheckBroadcastReceive(), intentFilter);
    }

    /**
     * Removes "is_share" and "share_path" from default preferences; it runs once per process start
     * from onCreate.
     */
    private void resetCrashes(){
        SPUtils.remove(this, "is_share");
        SPUtils.remove(this, "share_path");
    }

    /**
     * Not called from onCreate; each call builds a new manager, sets the listener and starts
     * listening, replacing the field's previous manager.
     */
    public void initScreenShotListenManager() {
        mScreenShotListenManager = ScreenShotListenManager.newInstance(getApplicationContext());
        mScreenShotListenManager.setListener(
                new ScreenShotListenManager.OnScreenShotListener() {
                    public void onShot(String imagePath) {
                        try{
                            // Screenshots are only acted on after a successful login and while the
                            // app is in the foreground; other shots are ignored.
                            if(mAppLoginSuccess && AppUtils.isAppOnForeground(getApplicationContext())){
                                // Dismissing the previous dialog first keeps at most one prompt on
                                // screen when shots come in quickly.
                                if(mScreenShotDialog!=null && mScreenShotDialog.isShowing()){
                                    mScreenShotDialog.dismiss();
                                }
                                mScreenShotDialog = new ScreenShotDialog(mTopActivity, imagePath, new OnScreenshotClickListener() {
                                    @Override
                                    public void onScreenshotEdit() {
                                        // If the feedback screen is already on top, the image is
                                        // added to it rather than opening a second feedback
                                        // screen.
                                        if(mTopActivity instanceof FeedbackActivity){
                                            ((FeedbackActivity) mTopActivity).addScreenshotPic(imagePath);
                                        }else{
                                            // Otherwise feedback opens with the path under the
                                            // "imagePath" key.
                                            Intent intent = new Intent(mTopActivity, FeedbackActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("imagePath", imagePath);
                                            intent.putExtras(bundle);
                                            mTopActivity.startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void onScreenshotShare() {
                                        // Sharing wraps the screenshot file as a single attachment
                                        // through shareAttachment.
                                        shareAttachment(new File(imagePath));
                                    }
                                });
                                mScreenShotDialog.show();
                            }
                        }catch (Exception e){
                            // Any failure while building or showing the dialog is printed and
                            // swallowed inside the callback.
                            e.printStackTrace();
                        }
                    }
                }
        );
        // Listening starts only after the listener is set, so the first screenshot already has a
        // handler.
        mScreenShotListenManager.startListen();
    }

    /**
     * Builds a one-item ATTACHMENT share from the file's name, length and absolute path and shows
     * the share sheet on the top activity.
     */
    private void shareAttachment(File file){
        List<ShareFile> shareDatas = new ArrayList<ShareFile>();
        ShareFile shareFile = new ShareFile();
        shareFile.setName(file.getName());
        shareFile.setFileSize(file.length());
        shareFile.setLocalPath(file.getAbsolutePath());
        shareDatas.add(shareFile);
        ShareInfo shareInfo = new ShareInfo.Builder().shareType(ShareType.ATTACHMENT)
                .shareDatas(shareDatas).build();

        ShareUtils.showShareDialog(mTopActivity, shareInfo, new OnShareFileMenuClickListener(mTopActivity){
            @Override
            public void onDismiss() {
                super.onDismiss();
                // Dismissing the sheet also calls ShareUtils.cancelAll after the base dismiss
                // handling.
                ShareUtils.cancelAll();
            }
        });
    }

    /**
     * Binds the push alias to the login name at most once per user: a stored true flag
     * short-circuits. A failed or skipped bind leaves false, so the next call tries again.
     */
    public void bindGTAlias() {
        mBindAlias = (boolean) SPUtils.getByUser(MCOAApplication.this, "gt_alias_bind", false);
        if (mBindAlias)
            return;
        String userId = AuthModule.getInstance().getLoginName();
        // With no login name nothing is initialised or stored, and mBindAlias keeps the value just
        // read.
        if (!TextUtils.isEmpty(userId)) {
            // The push service and intent service are registered before bindAlias, which needs an
            // initialised PushManager.
            PushManager.getInstance().initialize(this, PushService.class);
            PushManager.getInstance().registerPushIntentService(this, MyIntentService.class);
            // bindAlias's boolean result is what gets persisted, so a false result is retried next
            // time.
            mBindAlias = PushManager.getInstance().bindAlias(this, userId);
            SPUtils.putByUser(MCOAApplication.this, "gt_alias_bind", mBindAlias);
        }
    }

    /**
     * Always clears the stored flag, whatever unBindAlias does, so the next bindGTAlias will bind
     * again.
     */
    public void unBindGTAlias() {
        String userId = AuthModule.getInstance().getLoginName();
        PushManager.getInstance().unBindAlias(this, userId, true);
        mBindAlias = false;
        SPUtils.putByUser(MCOAApplication.this, "gt_alias_bind", mBindAlias);
    }

    /**
     * Gives the auth module an empty base URL and takes the SSO and platform URLs from Config.
     */
    private void initAuth() {
        AuthModule.getInstance().init(new IAuthModule() {

            @Override
            public String getBaseUrl() {
                return "";
            }

            @Override
            public String getSSOBaseUrl() {
                return Config.getSSOBaseUrl();
            }

            @Override
            public String getPlatformBaseUrl() {
                return Config.getMCOAPlatformBaseUrl();
            }

            @Override
            public String getLoginBaseUrl() {
                // Joins two parts with a slash: for a "moa.server" property value S the result is
                // S + "/app/v1/console/sso/login"; without the property a built-in default server
                // is used.
                return String.format("%s/%s", System.getProperty("moa.server", "http://api.example:8089") + "/app", "v1/console/sso/" + "login");
            }

            @Override
            public Application getApplication() {
                return mApplication;
            }
        });
    }

    /**
     * The verify module gets a null base URL, a new LoginInteractorImpl on each call and the
     * shared LogoutInteractorImpl instance.
     */
    private void initVerify() {
        VerifyModule.getInstance().init(new IVerifyModule() {
            @Override
            public String getBaseUrl() {
                return null;
            }

            @Override
            public LoginInteractor getLoginInteractor() {
                return new LoginInteractorImpl(mApplication);
            }

            @Override
            public LogoutInteractor getLogoutInteractor() {
                return LogoutInteractorImpl.getInstance(mApplication);
            }

            @Override
            public Application getApplication() {
                return mApplication;
            }
        });
    }

    private void initUpdate() {
        UpdateModule.getInstance().init(new IUpdateModule() {

            @Override
            public String getBaseUrl() {
                return Config.getMCOAPlatformBaseUrl();
            }

            @Override
            public Application getApplication() {
                return mApplication;
            }
        });
    }

    /**
     * Starts TalkingData, then the UEM agent, then Bugly.
     */
    private void initStatistics() {
        initTalkingData();
        initAmber();
        initBugly();
    }

    private void initBugly(){
        // The third argument turns off the library's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }


    private void initTalkingData() {
        TCAgent.init(this);
        // Uncaught exceptions are not reported through this agent; crash reporting is set up
        // separately in initBugly.
        TCAgent.setReportUncaughtExceptions(false);
    }

    /**
     * Reads the UEM app key and channel from the manifest meta-data and starts the agent only when
     * both are present; a missing package is just printed.
     */
    private void initAmber() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            String appKey = appInfo.metaData.getString("UEM_APPKEY");
            String channel = appInfo.metaData.getString("UEM_CHANNEL");
            if (appKey != null && channel != null) {
                AgentEngine.startWithNopoint(this, appKey, channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The share module uses the cloud-note base URL.
     */
    private void initShareComponent() {
        ShareModule.getInstance().init(new IShareModule() {
            @Override
            public String getBaseUrl() {
                return Config.getCloudNoteBaseUrl();
            }


            // Enables sharing to IM, "more" and email; WeChat and disk are disabled, which is why
            // the disk menu config can be null.
            @Override
            public boolean isWechatEnabled() {
                return false;
            }

            @Override
            public boolean isIMEnabled() {
                return true;
            }

            @Override
            public boolean isDiskEnabled() {
                return false;
            }

            @Override
            public boolean isMoreEnabled() {
                return true;
            }

            @Override
            public boolean isEmailEnabled() {
                return true;
            }

            @Override
            public DiskMenuConfig getDiskMenuConfig() {
                return null;
            }

            @Override
            public Application getApplication() {
                return mApplication;
            }

            @Override
            public ShareToIMDelegate getShareToIMDelegate() {
                return new ShareToIMDelegate() {
                    @Override
                    public void shareToIM(Context context, int type, String[] args) {
                        switch (type) {
                            case 0:
                                IMHelper.getInstance().shareNote(context, args[0], args[1], args[2], args[3]);
                                break;
                            case 1:
                                IMHelper.getInstance().shareYunpan(context, args[0], args[1], args[2], args[3], args[4], args[5]);
                                break;
                            case 2:
                                IMHelper.getInstance().shareOAFile(context, args[0], args[1]);
                                break;
                        }
                    }
                };
            }
        });
    }

    /**
     * The contact module starts single chats through IMHelper.
     */
    private void initContact() {
        ContactModule.getInstance().init(new IContactModule() {
            @Override
            public String getBaseUrl() {
                return Config.getMCOAPlatformBaseUrl();
            }

            @Override
            public Application getApplication() {
                return mApplication;
            }

            @Override
            public void goSingleChat(Context context, String userId) {
                IMHelper.getInstance().goSingleChat(context, userId);
            }
        });
    }

    /**
     * The web-container module uses the platform base URL and opens single and group chats through
     * IMHelper.
     */
    private void initCodova() {
        CodovaModule.getInstance().init(new ICodovaModule() {

            @Override
            public Application getApplication() {
                return mApplication;
            }

            @Override
            public void goSingleChat(Context context, String userId) {
                IMHelper.getInstance().goSingleChat(context, userId);
            }

            @Override
            public void goGroupChat(Context context, String groupId) {
                IMHelper.getInstance().goGroupChat(context, groupId);
            }

            @Override
            public String getBaseUrl() {
                return Config.getMCOAPlatformBaseUrl();
            }

            @Override
            public boolean isJudgeCookieDomain() {
                return true;
            }

            @Override
            public ICodovaShareToIMDelegate getShareToIMDelegate() {
                return new ICodovaShareToIMDelegate() {
                    @Override
                    public void shareToIM(Context context, int type, String[] args) {
                        // Type 0 shares a community item from args[0..3]. Type 1 sends a
                        // "sendWords" message from args[0..3] with a fixed icon URL, and any other
                        // type is ignored.
                        switch (type) {
                            case 0:
                                IMHelper.getInstance().shareCommunity(context, args[0], args[1], args[2], args[3]);
                                break;
                            case 1:
                                IMHelper.getInstance().sendMemoryMessage("sendWords", args[0], args[1], args[2], "http://static.example/your-memory/img/wx_share_ico.png", args[3], false);
                                // The toast follows the send call right away; it does not wait for
                                // any delivery result.
                                PromptUtils.showToastShort(MCOAApplication.this.getApplicationContext(), "消息已发出");
                                break;
                        }
                    }
                };
            }

        });
    }

    /**
     * The work module takes both the platform and the to-do base URLs from Config.
     */
    private void initWorkComponent() {
        WorkModule.getInstance().init(new IWorkModule() {
            @Override
            public String getBaseUrl() {
                return Config.getMCOAPlatformBaseUrl();
            }

            @Override
            public String getToDoBaseUrl() {
                return Config.getToDoBaseUrl();
            }

            @Override
            public Application getApplication() {
                return mApplication;
            }
        });
    }

    /**
     * 初始化IM SDK
     */
    private void initIM() {
        // The IM SDK is started before MCOAIMHelper adds its UI provider and before the settings
        // provider is set on EaseUI.
        IMHelper.getInstance().init(getApplicationContext(), true);
        MCOAIMHelper.getInstance().initUIProvider();
        initSettingsProvider();
    }

    /**
     * 初始化IM提醒列表
     */
    private void initSettingsProvider() {
        EaseUI.getInstance().setSyoaSettingsProvider(new EaseUI.SYOASettingsProvider() {

            // Builds five fixed entrances in a fixed order, each paired with its per-user "_time"
            // value, or 0 when nothing is stored. A new list is built and preferences are read
            // again on each call.
            @Override
            public List<Pair<Long, CustomConversation>> getCustomEntrances() {
                List<Pair<Long, CustomConversation>> customs = new ArrayList<>();
                customs.add(new Pair<>((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_email_time", 0l), ConversationHelper.getCustomConversation("migu_email")));
                customs.add(new Pair<>((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_document_time", 0l), ConversationHelper.getCustomConversation("migu_document")));
                customs.add(new Pair<>((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_news_time", 0l), ConversationHelper.getCustomConversation("migu_news")));
                customs.add(new Pair<>((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_notice_time", 0l), ConversationHelper.getCustomConversation("migu_notice")));
                customs.add(new Pair<>((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_community_time", 0l), ConversationHelper.getCustomConversation("migu_community")));
                return customs;
            }

            @Override
            public int getSiteVersion() {
                // Always reports site version 4.
                return 4;
            }

            // Maps the five known entrance ids to drawables; the three other listed ids and any
            // unknown id return 0.
            @Override
            public int getIcon(String imId) {
                int icon = 0;
                switch (imId) {
                    case "migu_email":
                        icon = R.drawable.ic_im_entry_email;
                        break;
                    case "migu_document":
                        icon = R.drawable.ic_im_entry_todo;
                        break;
                    case "migu_news":
                        icon = R.drawable.ic_im_entry_news;
                        break;
                    case "migu_notice":
                        icon = R.drawable.ic_im_entry_notice;
                        break;
                    case "migu_community":
                        icon = R.drawable.ic_im_entry_community;
                        break;
                    case "migu_timed_message":
                        break;
                    case "migu_enterprise_notice":
                        break;
                    case "migu_schedule":
                        break;
                }
                return icon;
            }

            // Same id mapping as getIcon but returns string resources; unmatched ids return "".
            @Override
            public String getTitle(String imId) {
                String title = "";
                switch (imId) {
                    case "migu_email":
                        title = getString(R.string.chat_email);
                        break;
                    case "migu_document":
                        title = getString(R.string.chat_todo);
                        break;
                    case "migu_news":
                        title = getString(R.string.chat_news);
                        break;
                    case "migu_notice":
                        title = getString(R.string.chat_notice);
                        break;
                    case "migu_community":
                        title = getString(R.string.chat_community);
                        break;
                    case "migu_timed_message":
                        break;
                    case "migu_enterprise_notice":
                        break;
                    case "migu_schedule":
                        break;
                }
                return title;
            }

            // Returns the per-user stored preview text for each entrance, with a fixed Chinese
            // default when nothing is stored. Unmatched ids return "".
            @Override
            public String getMessage(String imId) {
                String message = "";
                switch (imId) {
                    case "migu_email":
                        message = (String) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_email", "暂无邮件提醒");
                        break;
                    case "migu_document":
                        message = (String) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_document", "暂无待办提醒");
                        break;
                    case "migu_news":
                        message = (String) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_news", "暂无新闻");
                        break;
                    case "migu_notice":
                        message = (String) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_notice", "暂无公告");
                        break;
                    case "migu_community":
                        message = (String) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_community", "暂无新消息");
                        break;
                    case "migu_timed_message":
                        break;
                    case "migu_enterprise_notice":
                        break;
                    case "migu_schedule":
                        break;
                }
                return message;
            }

            // Reads the entrance's "_time" value: 0 gives "", and any other millisecond value is
            // formatted with DateUtils.getTimestampString. For example, a stored 0 for the news
            // entrance yields "", so no time is shown.
            @Override
            public String getLastTime(String imId) {
                String lastTime = "";
                switch (imId) {
                    case "migu_email":
                        lastTime = ((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_email_time", 0l)) == 0 ? "" : DateUtils.getTimestampString(new java.util.Date((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_email_time", 0l)));
                        break;
                    case "migu_document":
                        lastTime = ((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_document_time", 0l)) == 0 ? "" : DateUtils.getTimestampString(new java.util.Date((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_document_time", 0l)));
                        break;
                    case "migu_news":
                        lastTime = ((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_news_time", 0l)) == 0 ? "" : DateUtils.getTimestampString(new java.util.Date((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_news_time", 0l)));
                        break;
                    case "migu_notice":
                        lastTime = ((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_notice_time", 0l)) == 0 ? "" : DateUtils.getTimestampString(new java.util.Date((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_notice_time", 0l)));
                        break;
                    case "migu_community":
                        lastTime = ((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_community_time", 0l)) == 0 ? "" : DateUtils.getTimestampString(new java.util.Date((long) SPUtils.getByUser(MCOAApplication.getInstance().getApplicationContext(), "migu_community_time", 0l)));
                        break;
                    case "migu_timed_message":
                        break;
                    case "migu_enterprise_notice":
                        break;
                    case "migu_schedule":
                        break;

                }
                return lastTime;
            }

            // Shows a badge only when the entrance's per-user "_badge" flag is true; unmatched ids
            // and false flags return null.
            @Override
            public View getBadgeView(String imId) {
                boolean show = false;
                switch (imId) {
                    case "migu_email":
                        show = (boolean) SPUtils.getByUser(MCOAApplication.this.getApplicationContext(), "migu_email_badge", false);
                        break;
                    case "migu_document":
                        show = (boolean) SPUtils.getByUser(MCOAApplication.this.getApplicationContext(), "migu_document_badge", false);
                        break;
                    case "migu_news":
                        show = (boolean) SPUtils.getByUser(MCOAApplication.this.getApplicationContext(), "migu_news_badge", false);
                        break;
                    case "migu_notice":
                        show = (boolean) SPUtils.getByUser(MCOAApplication.this.getApplicationContext(), "migu_notice_badge", false);
                        break;
                    case "migu_community":
                        show = (boolean) SPUtils.getByUser(MCOAApplication.this.getApplicationContext(), "migu_community_badge", false);
                        break;
                    case "migu_timed_message":
                        break;
                    case "migu_enterprise_notice":
                        break;
                    case "migu_schedule":
                        break;
                }
                // Inflates a new badge view on every call, with no parent.
                return show ? View.inflate(getApplicationContext(), R.layout.view_badger, null) : null;
            }

            @Override
            public void notifyNewMessage(int unReadMsgCount) {
                Logger.d(TAG, "notifyNewMessage: " + unReadMsgCount);
                // Skips the badge call for one manufacturer, matched case-insensitively against
                // Build.MANUFACTURER.
                if(!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
                    ShortcutBadger.applyCount(getApplicationContext(), unReadMsgCount);
                }
            }
        });

    }

    /**
     * 初始化邮箱
     */
    private void initEmail() {
        // The email provider and MailHelper are set up before MailModule, and new-mail
        // notifications are switched on.
        MCOAEmailHelper.getInstance().initEmailProvider();
        MailHelper.getInstance().init(this);
        MailHelper.getInstance().mNewMailNotification = true;
        MailModule.getInstance().init(new IMailModule() {
            @Override
            public String getBaseUrl() {
                return "";
            }

            @Override
            public Application getApplication() {
                return mApplication;
            }

            // Tells the mail module which class saves items to cloud storage, taken from
            // EaseUserUtils.
            @Override
            public Class<?> getYunPanSaveClass() {
                return EaseUserUtils.getYunPanSaveClass();
            }
        });
    }

    /**
     * 初始化音乐播放
     */
    private void initMusic() {
        // The music module receives the literal "Empty" as its base URL.
        MusicModule.getInstance().init(new IMusicModule() {

            @Override
            public String getBaseUrl() {
                return "Empty";
            }

            @Override
            public Application getApplication() {
                return mApplication;
            }
        });
    }

    /**
     * Registers this application with the solution service; when that service asks for logout, the
     * verify module's logout interactor runs with arguments 0 and true.
     */
    private void initSolution() {
        ApplicationService.getService().registerService(getInstance(), new IApp.LoginOutListener() {
            @Override
            public void loginOut(Context context) {
                VerifyModule.getInstance().mLogoutInteractor.logout(0,true);
            }
        });
    }

    /**
     * 注册网络状态变化
     */
    private void registerDataUpdate() {
        // Gets the update manager with the application context before the receiver is registered;
        // DataUpdateReceiver later fetches it the same way to trigger updates.
        DataUpdateListenerManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mNetWorkReceiver, filter);
    }

    /**
     * 注册电话状态监听
     */
    private void registerPhoneState() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        this.registerReceiver(mPhoneStateReceiver, filter);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivitiesManager.getInstance().pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A started activity becomes mTopActivity even if another one is resumed later.
        mStartCount++;
        mTopActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mResumeCount++;
        // On every resume the music float window, if it exists, is shown with its play controls
        // hidden.
        IFloatWindow btVideo = FloatWindow.get("music");
        if (btVideo != null) {
            btVideo.getView().findViewById(R.id.ll_play_control).setVisibility(View.GONE);
            btVideo.show();
        }

        // Permission, transfer, transit and chat screens, or a forced logout, skip all login and
        // lock handling.
        if (activity instanceof PermissionActivity
                || activity instanceof TodoTransferActivity
                || activity instanceof NewsNoticeTransferActivity
                || activity instanceof CommunityTransitActivity
                || activity instanceof ChatActivity
                || mForceLogout) {
            return;
        }

        // When login has not succeeded, any screen other than splash, login or the two lock
        // screens restarts the app. Those excepted screens just return.
        if (!mAppLoginSuccess){
            if (!(activity instanceof SplashActivity)
                    && !(activity instanceof cn.zenbevo.cmss.mcoa.login.LoginActivity)
                    && !(activity instanceof GestureLoginActivity)
                    && !(activity instanceof FingerprintActivity)){
                Logger.e("mAppLoginSuccess", mAppLoginSuccess+"重登录");
                // The launch intent with NEW_TASK and CLEAR_TASK replaces the whole task with the
                // app's entry activity.
                Intent mainIntent = activity.getPackageManager().getLaunchIntentForPackage(getPackageName());
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(mainIntent);
            }
            return;
        }

        // When an ordinary screen resumes while a lock screen is still in the stack, the lock
        // screens are popped.
        if (!(activity instanceof GestureLoginActivity)
                && !(activity instanceof FingerprintActivity)) {
            if (ActivitiesManager.getInstance().contains(GestureLoginActivity.class) || ActivitiesManager.getInstance().contains(FingerprintActivity.class)) {
                // Setting the time to now - 300000 + 100 makes the check below see stoppedTime +
                // interval = now + 100. That is still at least the current time while under 100 ms
                // have passed, so the timer is cleared and no new lock starts.
                mStoppedTime = System.currentTimeMillis() - mLockerInterval + 100;
                ActivitiesManager.getInstance().popActivity(GestureLoginActivity.class);
                ActivitiesManager.getInstance().popActivity(FingerprintActivity.class);
            }
        }

        // No recorded pause, or a forced logout, means nothing to lock.
        if (mStoppedTime == 0 || mForceLogout) {
            return;
        }

        // Example: paused at t = 1,000,000 ms, the limit is 1,300,000. Resuming at 1,200,000
        // clears the timer with no lock, while resuming at 1,400,000 falls through to the lock
        // screens.
        if (mStoppedTime + mLockerInterval >= System.currentTimeMillis()) {
            mStoppedTime = 0;
            return;
        }

        //allow gesture unlock
        String userId = getSavedUserId();
        // The user id comes from global preferences; without one no lock is shown.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The provider is set up for the saved user before VerifyHelper is read for the gesture
        // password and fingerprint setting.
        MCOAProvider.setupUser(userId);
        mVerifyHelper = VerifyHelper.access(getInstance());
        String pwd = mVerifyHelper.mGesturePassword;
        Intent intent = null;
        // Fingerprint takes priority when enabled (value 1) and no "fingerprint_fail" flag is
        // stored. Otherwise the gesture screen opens only when a gesture password exists and the
        // "login_out" value is empty.
        if (mVerifyHelper.mFingerprint == 1 && !(boolean) SPUtils.get(activity, "fingerprint_fail", false)) {
            intent = new Intent(activity, FingerprintActivity.class);
        } else {
            if (!TextUtils.isEmpty(pwd) && TextUtils.isEmpty(SPUtils.get(activity, "login_out", "").toString())) {
                intent = new Intent(activity, GestureLoginActivity.class);
            }
        }
        // With neither method available the app resumes unlocked, but mStoppedTime is left as it
        // was.
        if (intent != null) {
            intent.putExtra("flag", 44);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        // Paired with the increment in onActivityResumed.
        mResumeCount--;
        //判断当前activity 是否是后台
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 300 ms delay lets the next activity resume first during in-app navigation;
                // the window is hidden only if nothing is resumed by then.
                if(mResumeCount ==0){
                    IFloatWindow btVideo = FloatWindow.get("music");
                    if (btVideo != null) {
                        btVideo.hide();
                    }
                }
            }
        }, 300);

        // Transfer and permission screens leave mStoppedTime untouched, so passing through them
        // neither starts nor clears the lock timer.
        if (activity instanceof PermissionActivity
                || activity instanceof TodoTransferActivity
                || activity instanceof NewsNoticeTransferActivity) {
            return;
        }
        // Pausing the lock, login or splash screens clears the timer, while any other screen
        // records the pause time that onActivityResumed compares against.
        if (activity instanceof GestureLoginActivity
                || activity instanceof FingerprintActivity
                || activity instanceof LoginActivity
                || activity instanceof SplashActivity) {
            mStoppedTime = 0;
        } else {
            mStoppedTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When the last started activity stops, the music float window is hidden at once, without
        // the delay used on pause.
        mStartCount--;
        if (mStartCount == 0) {
            IFloatWindow btVideo = FloatWindow.get("music");
            if (btVideo != null) {
                btVideo.hide();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the activity from ActivitiesManager, matching the push in onActivityCreated.
        ActivitiesManager.getInstance().popActivity(activity);
    }

    /**
     * Reads "userId" from the non-per-user preferences, with "" when it is absent.
     */
    private String getSavedUserId() {
        return (String) SPUtils.get(this, "userId", "");
    }

    /**
     * On a connectivity change it calls doDataUpdate only when a network is available; a
     * disconnect is just logged.
     */
    class DataUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Logger.d(TAG, "网络状态已经改变");
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Logger.d(TAG, "网络已连接");
                    DataUpdateListenerManager.getInstance(context).doDataUpdate();
                } else {
                    Logger.d(TAG, "网络已断开");
                }
            }
        }
    }

    /**
     * Pauses spoken broadcasts while the phone rings or a call is active and resumes them when the
     * line is idle.
     */
    public class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){
                TelephonyManager tm=(TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                // The state is read from TelephonyManager rather than from the intent extras.
                switch (tm.getCallState()){
                    case TelephonyManager.CALL_STATE_IDLE: //空闲状态，没有任何活动
                        Logger.d(TAG, "call state idle...");
                        // At idle it unpauses and then processes the queue, so items held back
                        // during the call are handled.
                        BroadcastManager.getInstance().setMusicPaused(false);
                        BroadcastManager.getInstance().processQueue();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING: //来电状态
                    case TelephonyManager.CALL_STATE_OFFHOOK://活动状态，电话被接起开始通话或电话被确认
                        Logger.d(TAG, "call state offhook or ring...");
                        // Ringing and off-hook both stop the voice broadcast service before
                        // marking playback as paused.
                        context.stopService(new Intent(context, VoiceBroadcastService.class));
                        BroadcastManager.getInstance().setMusicPaused(true);
                        break;
                }
            }

        }
    }


}
