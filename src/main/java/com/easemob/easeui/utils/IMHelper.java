/*
 * Wires the chat SDK into the app through one lazily created singleton. init must run first,
 * because most methods read the appContext, imModel, easeUI and broadcastManager that it sets.
 * init installs the notifier and settings providers, the message, connection, group and contact
 * listeners, the call options and the incoming-call receiver. Command messages become locally
 * saved notices, DAO updates and action_group_changed broadcasts; ordinary messages drive
 * notifications, unread counts and broadcast items. Each connect syncs groups and contacts on
 * background threads, then pulls group nicknames, announcements, pinned conversations and
 * sensitive words through Retrofit. Login, logout and reset manage the sync flags, cached user
 * name and contact map that all these paths share.
 */
package com.easemob.easeui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import cn.zenbevo.cmss.lib.utils.AppUtils;
import cn.zenbevo.cmss.lib.utils.DateUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.easeui.R;
import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.ApiCallBack;
import com.easemob.easeui.api.ApiSubscriber;
import com.easemob.easeui.api.ResponseBean;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.db.AnnouncementDao;
import com.easemob.easeui.db.GroupDao;
import com.easemob.easeui.db.NickDao;
import com.easemob.easeui.db.SensertiveDao;
import com.easemob.easeui.db.UserDao;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.CmdUpdateDescriptionContent;
import com.easemob.easeui.model.CmdUpdateNickContent;
import com.easemob.easeui.model.CmdUpdateNoticeContent;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.model.CustomGroup;
import com.easemob.easeui.model.EaseNotifier;
import com.easemob.easeui.model.GroupAnnouncement;
import com.easemob.easeui.model.GroupAnnouncementResponce;
import com.easemob.easeui.model.GroupNickBean;
import com.easemob.easeui.model.GroupNickResponce;
import com.easemob.easeui.model.GroupsNickResponce;
import com.easemob.easeui.model.SensitiveWordItem;
import com.easemob.easeui.model.SensitiveWordsResponce;
import com.easemob.easeui.model.TopConversationBean;
import com.easemob.easeui.model.TopConversationsResponce;
import com.easemob.easeui.model.UrlMonitorRecord;
import com.easemob.easeui.parse.UserProfileManager;
import com.easemob.easeui.ui.custom.activities.ChatActivity;
import com.easemob.easeui.ui.custom.activities.CombineDetailActivity;
import com.easemob.easeui.ui.custom.activities.ShareActivity;
import com.easemob.easeui.ui.custom.activities.VideoCallActivity;
import com.easemob.easeui.ui.custom.activities.VoiceCallActivity;
import com.easemob.easeui.ui.custom.fragments.ConversationListFragment;
import com.easemob.easeui.ui.custom.receivers.CallReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.NetUtils;
import com.hyphenate.util.PathUtil;
import com.elsavan.broadcast.BroadcastManager;
import com.elsavan.bean.BroadcastBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 消息处理类
 */
public class IMHelper {

    /**
     * Filled from the manifest meta-data by initAPP_KEY during init. It stays empty or null when
     * the key is missing or reading fails; in that case getAPP_KEY hands out its fixed fallback
     * instead.
     */
    private String APP_KEY = "";

    protected Context appContext;

    /**
     * Screens learn about changes through local broadcasts on this manager: action_group_changed,
     * action_contact_changed and the ACCOUNT_CHANGED action all go through it. It is set by init,
     * so no listener may fire before init has run.
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * Created once and registered in setGlobalListener for the SDK's incoming-call broadcast
     * action.
     */
    private CallReceiver callReceiver;

    protected EaseUI easeUI;

    /**
     * The single message listener added to the chat manager in registerEventListener. It handles
     * normal messages, command messages, read receipts and delivery receipts.
     */
    protected EMMessageListener eventListener = null;

    /**
     * In-memory contact map keyed by username. It is null until getContactList loads it from
     * imModel, and reset sets it back to null so the next read reloads it.
     */
    private Map<String, EaseUser> contactList;

    private UserProfileManager userProManager;

    /**
     * Built in setGlobalListener and added to the SDK once per init; it drives reconnect flags,
     * account-change broadcasts and the per-connect sync work.
     */
    private EMConnectionListener connectionListener;

    /**
     * Lazily created by getInstance. Listeners and helpers in this class reach the shared state
     * through this one object via IMHelper.getInstance().
     */
    private static IMHelper instance = null;

    /**
     * Starts from the value persisted in imModel and becomes true after a successful server fetch.
     * onConnected refetches only the side that is still false, so a value persisted from an
     * earlier session skips the fetch.
     */
    private boolean isGroupsSyncedWithServer = false;

    private boolean isContactsSyncedWithServer = false;

    /**
     * Guards registerGroupAndContactListener, so the calls from init and from login register only
     * once. reset clears it, so the next login registers afresh.
     */
    private boolean isGroupAndContactListenerRegisted;

    /**
     * Kept so that a later registration can remove this instance before adding a new one.
     */
    private MyGroupChangeListener groupChangeListener;

    /**
     * True while a group fetch thread runs. A second asyncFetchGroupsFromServer call then returns
     * at once instead of starting a parallel fetch.
     */
    private boolean isSyncingGroupsWithServer = false;

    /**
     * Same guard for contact fetches in asyncFetchContactsFromServer.
     */
    private boolean isSyncingContactsWithServer = false;

    /**
     * Set by the first notifyForRecevingEvents call and cleared by reset, so that method does its
     * work at most once per session.
     */
    private boolean alreadyNotified = false;

    /**
     * Callbacks told the outcome of each group fetch. They are added through addSyncGroupListener,
     * which ignores null and duplicates.
     */
    private List<DataSyncListener> syncGroupsListeners;

    private List<DataSyncListener> syncContactsListeners;

    /**
     * Read by getLaunchIntent: while this or isVideoCalling is true, tapping a message
     * notification opens the call screen instead of the chat.
     */
    public boolean isVoiceCalling;

    public boolean isVideoCalling;

    /**
     * Cached current user name. setCurrentUserName fills it; when it is null, getCurrentUsernName
     * falls back to the value persisted in imModel.
     */
    private String username;

    /**
     * Conversation ids that the web client reported as read and whose command was delivered. On
     * the next received message each listed conversation is marked read again, then the set is
     * emptied.
     */
    private Set<String> isMarkSets;

    /**
     * Holds persistent settings and sync state: notification flags, synced flags, user name, nick
     * and announcement versions, and contacts. It is created in init before setGlobalListener
     * reads it.
     */
    IMModel imModel = null;

    private static final String TAG = "IMHelper";

    /**
     * Counts sensitive-record upload attempts in the current round. uploadRecordsIfNeed stops
     * after three attempts and resets it.
     */
    private int uploadCount = 0;

    /**
     * Set to true at start-up, on logout and on a disconnect with code 300 or 301; set to false on
     * connect. reconnectIntenet acts only while it is true and the user is logged in.
     */
    private boolean needReconnect = false;

    private boolean sendStatus = false;

    private boolean isSyoa = false;

    /**
     * Compared with the id of each incoming onlineRequest command; a match makes that handler skip
     * the request.
     */
    public String mMsgId;

    /**
     * Called at the end of a group or contact fetch. success is true after a completed fetch while
     * still logged in, and false when the SDK threw.
     */
    public interface DataSyncListener {
        public void onSyncComplete(boolean success);
    }

    /**
     * Maps SDK error codes to user-facing text for getErrorDesc. Keys are grouped by hundreds and
     * are filled once by the static block below, before any instance exists.
     */
    private static SparseArray<String> errorDescription = new SparseArray<>();

    static {

        errorDescription.append(0, "成功");

        errorDescription.append(1, "即时通讯内部异常");

        errorDescription.append(2, "网络异常");

        errorDescription.append(100, "即时通讯 APP KEY 无效");

        errorDescription.append(101, "用户名无效");

        errorDescription.append(102, "密码无效");

        errorDescription.append(103, "URL 无效");

        errorDescription.append(104, "即时通讯 TOKEN 无效");

        errorDescription.append(200, "即时通讯用户已登录");

        errorDescription.append(201, "即时通讯用户未登录");

        errorDescription.append(202, "即时通讯用户名或密码错误");

        errorDescription.append(203, "即时通讯用户已存在");

        errorDescription.append(204, "即时通讯用户不存在");

        errorDescription.append(205, "即时通讯参数错误");

        errorDescription.append(206, "在其他设备登录");

        errorDescription.append(207, "即时通讯帐号被停用");

        errorDescription.append(208, "即时通讯帐号注册失败");

        errorDescription.append(209, "用户信息更新失败");

        errorDescription.append(210, "你没有此权限");

        errorDescription.append(211, "即时通讯设备绑定失败");

        errorDescription.append(212, "即时通讯解除设备绑定失败");

        errorDescription.append(213, "即时通讯绑定了其他设备");

        errorDescription.append(214, "即时通讯在多台设备登录");

        errorDescription.append(215, "");

        errorDescription.append(216, "即时通讯密码被修改, 已下线");

        errorDescription.append(217, "您的帐号已在别处登录");

        errorDescription.append(300, "无法连接即时通讯服务");

        errorDescription.append(301, "连接即时通讯服务超时");

        errorDescription.append(302, "即时通讯服务忙, 请稍候再试");

        errorDescription.append(303, "即时通讯服务异常");

        errorDescription.append(304, "");

        errorDescription.append(305, "");

        errorDescription.append(400, "文件不存在");

        errorDescription.append(401, "文件无效");

        errorDescription.append(402, "文件上传失败");

        errorDescription.append(403, "文件下载失败");

        errorDescription.append(404, "文件删除失败");

        errorDescription.append(405, "文件大小超过限制");

        errorDescription.append(500, "无效的消息");

        errorDescription.append(501, "");

        errorDescription.append(502, "");

        errorDescription.append(503, "");

        errorDescription.append(600, "无效的群组 ID");

        errorDescription.append(601, "您已加入改群组");

        errorDescription.append(602, "加入群组失败");

        errorDescription.append(603, "您没有该权限");

        errorDescription.append(604, "群组成员已满");

        errorDescription.append(605, "群组不存在");

        errorDescription.append(700, "");

        errorDescription.append(701, "");

        errorDescription.append(702, "");

        errorDescription.append(703, "");

        errorDescription.append(704, "");

        errorDescription.append(705, "");

        errorDescription.append(800, "");

        errorDescription.append(801, "");

        errorDescription.append(802, "");

        errorDescription.append(803, "");

        errorDescription.append(804, "");

        errorDescription.append(805, "");

        errorDescription.append(806, "");

        errorDescription.append(807, "");

        errorDescription.append(808, "");

        errorDescription.append(809, "");

        errorDescription.append(810, "");

        errorDescription.append(811, "");

        errorDescription.append(812, "");

        errorDescription.append(813, "");

        errorDescription.append(814, "");

        errorDescription.append(815, "");

        errorDescription.append(816, "");

        errorDescription.append(817, "");

        errorDescription.append(818, "");

        errorDescription.append(819, "");

        errorDescription.append(820, "");

        errorDescription.append(821, "");

        errorDescription.append(822, "");

    }

    /**
     * Uses indexOfKey, so any registered code returns its stored text, whatever that text is. An
     * unregistered code such as 999 returns the generic unknown-error text, while 300 returns the
     * text stored for 300.
     */
    public static String getErrorDesc(int code) {
        int index = errorDescription.indexOfKey(code);
        if (index < 0)
            return "发生了未知异常";

        return errorDescription.get(code);
    }

    /**
     * Creates the singleton on the first call and returns the same object afterwards. It does not
     * run init; callers must call init once with a context before using methods that touch
     * appContext, imModel or broadcastManager.
     */
    public static IMHelper getInstance() {
        if (instance == null) {
            instance = new IMHelper();
        }

        return instance;
    }

    /**
     * The block runs only when EaseUI.init returns true; on false, appContext, imModel, listeners
     * and userDao stay unset. The map SDK is initialised in both cases. This overload always turns
     * on SDK debug mode.
     */
    public void init(Context context) {
        if (EaseUI.getInstance().init(context)) {
            appContext = context;
            broadcastManager = LocalBroadcastManager.getInstance(appContext);

            EMClient.getInstance().setDebugMode(true);

            easeUI = EaseUI.getInstance();

            // imModel must exist before setGlobalListener, which reads the persisted sync flags
            // from it, and before the settings provider queries notification settings.
            imModel = new IMModel(context);

            initAPP_KEY(appContext);

            // Providers are installed before the listeners, so the notifier and settings providers
            // are already in place when the first message can raise a notification.
            setEaseUIProviders();

            setChatoptions();

            setGlobalListener();

            // Every call made through the SDK uses 640x480 video resolution with a 500 kbps
            // ceiling.
            EMClient.getInstance().callManager().getCallOptions().setVideoResolution(640, 480);
            EMClient.getInstance().callManager().getCallOptions().setMaxVideoKbps(500);

            // userDao is needed by MyContactListener.onContactDeleted to remove contacts from
            // local storage.
            userDao = new UserDao(appContext);
        }
        SDKInitializer.initialize(context);

    }

    /**
     * Same sequence as init(Context), except that SDK debug mode follows the debugMode argument.
     */
    public void init(Context context, boolean debugMode) {
        if (EaseUI.getInstance().init(context)) {
            appContext = context;
            broadcastManager = LocalBroadcastManager.getInstance(appContext);

            EMClient.getInstance().setDebugMode(debugMode);

            easeUI = EaseUI.getInstance();

            imModel = new IMModel(context);

            initAPP_KEY(appContext);

            setEaseUIProviders();

            setChatoptions();

            setGlobalListener();

            EMClient.getInstance().callManager().getCallOptions().setVideoResolution(640, 480);
            EMClient.getInstance().callManager().getCallOptions().setMaxVideoKbps(500);

            userDao = new UserDao(appContext);
        }
        SDKInitializer.initialize(context);

    }

    /**
     * Reads EASEMOB_APPKEY from the application meta-data. A missing key logs an error and stores
     * null. A failure, such as absent meta-data throwing on getString, logs a warning and keeps
     * the empty default. APP_KEY therefore ends up empty, null or the manifest value.
     */
    private void initAPP_KEY(Context context) {
        String key = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            key = metaData.getString("EASEMOB_APPKEY");
            if (key == null) {
                Log.e(TAG, "please set config value for EASEMOB_APPKEY in manifest.xml first");
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        this.APP_KEY = key;
    }

    /**
     * TextUtils.isEmpty covers both the null and the empty result of initAPP_KEY, so callers never
     * get an empty key.
     */
    public String getAPP_KEY() {
        if (TextUtils.isEmpty(APP_KEY))
            return "your_org#your_app";

        return APP_KEY;
    }

    /**
     * Installs two providers on EaseUI. One builds notification text and the intent a notification
     * opens; the other decides per message whether notification, sound and vibration are allowed.
     */
    protected void setEaseUIProviders() {
        easeUI.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            @Override
            public String getDisplayedText(EMMessage message) {
                // For text messages, bracketed tokens of two or three characters are replaced with
                // the emoji label: a digest "hi[ab]" becomes "hi[表情]". The line is prefixed with
                // the sender's nick when a user record exists, otherwise with the raw sender id.
                // @-mentions of the current user use the at_your_in_group format instead of the
                // digest.
                String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
                if (message.getType() == Type.TXT) {
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
                if (user != null) {
                    if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
                        return String.format(appContext.getString(R.string.at_your_in_group), user.getNick());
                    }
                    return user.getNick() + ": " + ticker;
                } else {
                    if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
                        return String.format(appContext.getString(R.string.at_your_in_group), message.getFrom());
                    }
                    return message.getFrom() + ": " + ticker;
                }
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                return null;
            }

            @Override
            public String getTitle(EMMessage message) {
                return null;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                return 0;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {

                // A video call wins over a voice call, and either wins over the chat screen.
                // One-to-one messages open the sender's chat with chatType 1. Group messages (2)
                // and any other chat type (3) open the target id, because those messages are
                // addressed to the group or room.
                Intent intent = new Intent(appContext, ChatActivity.class);
                if (isVideoCalling) {
                    intent = new Intent(appContext, VideoCallActivity.class);
                } else if (isVoiceCalling) {
                    intent = new Intent(appContext, VoiceCallActivity.class);
                } else {
                    ChatType chatType = message.getChatType();
                    if (chatType == ChatType.Chat) {
                        intent.putExtra("userId", message.getFrom());
                        intent.putExtra("chatType", 1);
                    } else {
                        intent.putExtra("userId", message.getTo());
                        if (chatType == ChatType.GroupChat) {
                            intent.putExtra("chatType", 2);
                        } else {
                            intent.putExtra("chatType", 3);
                        }

                    }
                }
                return intent;
            }
        });

        // Each check ANDs the per-group flag stored by GroupDao with the global setting. With the
        // global switch on and the group flag off, the result is false; with no stored record, the
        // global setting alone decides. The lookup key is the group id for group chats and the
        // sender for other chats. A null message returns the global setting.
        easeUI.setSettingsProvider(new EaseUI.EaseSettingsProvider() {

            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                boolean returnValue = false;
                if (message == null) {
                    returnValue = imModel.getSettingMsgNotification();
                } else {
                    GroupDao dao = new GroupDao(appContext);
                    String group = message.getChatType() == EMMessage.ChatType.GroupChat ? message
                            .getTo() : message.getFrom();
                    CustomGroup easeGroup = dao.getGroup(group);
                    if (easeGroup == null) {
                        returnValue = imModel.getSettingMsgNotification();
                    } else {
                        returnValue = easeGroup.isAllowNotify() && imModel.getSettingMsgNotification();
                    }

                }
                return returnValue;
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                boolean returnValue = false;
                if (message == null) {
                    returnValue = imModel.getSettingMsgSound();
                } else {
                    GroupDao dao = new GroupDao(appContext);
                    String group = message.getChatType() == EMMessage.ChatType.GroupChat ? message
                            .getTo() : message.getFrom();
                    CustomGroup easeGroup = dao.getGroup(group);

                    if (easeGroup == null) {
                        returnValue = imModel.getSettingMsgSound();
                    } else {
                        returnValue = easeGroup.isAllowSound() && imModel.getSettingMsgSound();
                    }

                }
                return returnValue;
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                boolean returnValue = false;
                if (message == null) {
                    returnValue = imModel.getSettingMsgVibrate();
                } else {
                    GroupDao dao = new GroupDao(appContext);
                    String group = message.getChatType() == EMMessage.ChatType.GroupChat ? message
                            .getTo() : message.getFrom();
                    CustomGroup easeGroup = dao.getGroup(group);

                    if (easeGroup == null) {
                        returnValue = imModel.getSettingMsgVibrate();
                    } else {
                        returnValue = easeGroup.isAllowViberat() && imModel.getSettingMsgVibrate();
                    }

                }
                return returnValue;
            }

            @Override
            public boolean isSpeakerOpened() {
                return true;
            }
        });
    }

    /**
     * Empty protected hook that init calls between installing the providers and registering the
     * listeners.
     */
    protected void setChatoptions() {

    }

    /**
     * The listener lists are created here, before any fetch can notify them. The sync flags come
     * from imModel, so a sync done in an earlier session is reused. Registration then runs in
     * order: message listener, connection listener, call receiver, group and contact listeners.
     */
    protected void setGlobalListener() {
        syncGroupsListeners = new ArrayList<>();
        syncContactsListeners = new ArrayList<>();
        isGroupsSyncedWithServer = imModel.isGroupsSynced();
        isContactsSyncedWithServer = imModel.isContactSynced();

        registerEventListener();

        connectionListener = new EMConnectionListener() {
            @Override
            public void onDisconnected(int error) {
                // Only codes 300, 301, 206 and 207 have handling. 300 and 301 only flag a
                // reconnect. 207 and 206 both send the ACCOUNT_CHANGED local broadcast, with
                // different extras. Every other code is only logged.
                Log.d("IMConnect", "onDisconnected: IMHelper for " + error);
                // 301: 连接服务超时, 300: 无法连接服务
                if (error == 301 || error == 300) {
                    needReconnect = true;
                }
                // 207: 帐号被停用, 206: 在其他设备登录
                if (error == 207) {
                    onCurrentAccountRemoved();
                } else if (error == 206) {
                    onConnectionConflict();
                }
            }

            @Override
            public void onConnected() {
                // If both lists were synced earlier, notifyForRecevingEvents runs on a fresh
                // thread. Otherwise only the missing list is fetched, and that fetch calls
                // notifyForRecevingEvents once both flags are true. The ACK check, nickname and
                // announcement refresh, and sensitive-word handling run on every connect whichever
                // branch was taken.
                Log.d("IMConnect", "onConnected: IMhelper");
                needReconnect = false;
                // in case group and contact were already synced, we supposed to notify sdk we are ready to receive the events

                if (isGroupsSyncedWithServer && isContactsSyncedWithServer) {
                    new Thread() {
                        @Override
                        public void run() {
                            IMHelper.getInstance().notifyForRecevingEvents();
                        }
                    }.start();
                } else {
                    if (!isGroupsSyncedWithServer) {
                        // The callback is empty, so the result is seen only through the sync flags
                        // and the registered DataSyncListeners.
                        asyncFetchGroupsFromServer(new EMCallBack() {

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }

                            @Override
                            public void onError(int code, String message) {

                            }
                        });
                    }

                    if (!isContactsSyncedWithServer) {
                        asyncFetchContactsFromServer(null);
                    }

                }
                EaseACKUtil.getInstance(appContext).checkACKData();
                updateGroupsNickAndAnnouncement();
                handleSensitiveIssue();
            }
        };

        // The receiver is reused if it already exists, but it is registered again each time this
        // method runs.
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }

        appContext.registerReceiver(callReceiver, callFilter);
        Log.d("IMConnect", "setGlobalListener: try to add connection listener in IMHelper");
        // Starts true, so reconnectIntenet can act before the first onConnected clears it.
        needReconnect = true;
        // 注册连接监听
        EMClient.getInstance().addConnectionListener(connectionListener);
        // 注册群组和联系人监听
        registerGroupAndContactListener();

    }

    /**
     * Both methods send the same ACCOUNT_CHANGED action and differ only in the boolean extra:
     * account_removed for code 207, conflict for code 206.
     */
    protected void onCurrentAccountRemoved() {
        broadcastManager.sendBroadcast(new Intent("cn.zendarel.moa.im.ACCOUNT_CHANGED")
                .putExtra("account_removed", true));
    }
    protected void onConnectionConflict() {
        broadcastManager.sendBroadcast(new Intent("cn.zendarel.moa.im.ACCOUNT_CHANGED")
                .putExtra("conflict", true));
    }

    /**
     * Any old group listener is removed before the new one is added, so only one instance receives
     * events. The contact listener is set, not added, so it replaces any earlier one. The flag
     * turns later calls into no-ops until reset clears it.
     */
    public void registerGroupAndContactListener() {
        if (!isGroupAndContactListenerRegisted) {
            if (groupChangeListener != null) {
                EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
            }
            groupChangeListener = new MyGroupChangeListener();
            EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);
            EMClient.getInstance().contactManager().setContactListener(new MyContactListener());
            isGroupAndContactListenerRegisted = true;
        }
    }

    /**
     * Reacts to SDK group events. Only invitations, removal, destruction and accepted join
     * requests are handled, and each of these ends with an action_group_changed broadcast. The
     * other callbacks are empty.
     */
    class MyGroupChangeListener implements EMGroupChangeListener {

        // 收到群聊邀请，若已在该群中则更新群信息并发送成员变更透传
        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

            // Work happens only when the group is already among the locally loaded groups. An
            // invitation to a group not loaded locally is ignored entirely, including the
            // broadcast.
            boolean hasGroup = false;
            List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
            for (EMGroup group : groups) {
                if (group.getGroupId().equals(groupId)) {
                    hasGroup = true;
                    break;
                }
            }
            if (hasGroup) {
                try {
                    // Fetches the group's nicknames, refreshes the group after a one-second delay
                    // on its own thread, and announces the current user as a new member. An
                    // exception in any step is logged and skips the steps after it, but the
                    // broadcast is still sent.
                    updateGroupNick(groupId);
                    updateGroup(groupId);
                    sendCmdMessageAddMembers(groupId, inviter, groupName);
                } catch (Exception e) {
                    Log.d(TAG, String.valueOf(e.getLocalizedMessage()));
                }
                broadcastManager.sendBroadcast(new Intent("action_group_changed"));
            }
        }

        @Override
        public void onInvitationAccepted(String groupId, String invitee, String reason) {

        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {

        }

        @Override
        public void onUserRemoved(String groupId, final String groupName) {
            try {
                // A toast needs a live activity, so it is shown only when the conversation list
                // fragment is attached to an activity that is not finishing. Otherwise only the
                // broadcast is sent.
                if (ConversationListFragment.getInstance() != null
                        && ConversationListFragment.getInstance().getActivity() != null
                        && !ConversationListFragment.getInstance().getActivity().isFinishing()) {
                    Log.d(TAG, "onUserRemoved: " + groupId + " | " + groupName);
                    ConversationListFragment.getInstance().getActivity()
                            .runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ConversationListFragment.getInstance().getActivity(),
                                            String.format(appContext.getString(R.string.you_are_group), groupName), Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                }
            } catch (Exception e) {
                if (e.getLocalizedMessage() != null)
                    Logger.e(e.getLocalizedMessage());
            }
            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

        @Override
        public void onGroupDestroyed(final String groupId, final String groupName) {
            try {
                // Same guard as onUserRemoved. The group is only announced here; its conversation
                // is left in place.
                if (ConversationListFragment.getInstance() != null
                        && ConversationListFragment.getInstance().getActivity() != null
                        && !ConversationListFragment.getInstance().getActivity().isFinishing()) {
                    Log.d(TAG, "onGroupDestroy: " + groupId + " | " + groupName);
                    ConversationListFragment.getInstance().getActivity()
                            .runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ConversationListFragment.getInstance().getActivity(),
                                            String.format(appContext.getString(R.string.the_current_group), groupName), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            } catch (Exception e) {
                if (e.getLocalizedMessage() != null)
                    Logger.e(e.getLocalizedMessage());
            }
            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applyer, String reason) {

        }

        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
            // Builds a received text message with the accepter as sender, the group as target and
            // a random UUID as id. Saving it puts the acceptance into the group's chat history.
            String st4 = appContext.getString(R.string.Agreed_to_your_group_chat_application);
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setChatType(ChatType.GroupChat);
            message.setFrom(accepter);
            message.setTo(groupId);
            message.setMsgId(UUID.randomUUID().toString());
            message.addBody(new EMTextMessageBody(accepter + " " + st4));
            // 保存同意消息
            EMClient.getInstance().chatManager().saveMessage(message);
            // 提醒新消息
            getNotifier().viberateAndPlayTone(message);

            broadcastManager.sendBroadcast(new Intent("action_group_changed"));

        }

        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {

        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {

        }

        @Override
        public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {

        }

        @Override
        public void onMuteListRemoved(String groupId, List<String> mutes) {

        }

        @Override
        public void onAdminAdded(String groupId, String administrator) {

        }

        @Override
        public void onAdminRemoved(String groupId, String administrator) {

        }

        @Override
        public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {

        }

        @Override
        public void onMemberJoined(String groupId, String member) {

        }

        @Override
        public void onMemberExited(String groupId, String member) {

        }

        @Override
        public void onAnnouncementChanged(String groupId, String announcement) {

        }

        @Override
        public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {

        }

        @Override
        public void onSharedFileDeleted(String groupId, String fileId) {

        }
    }

    /**
     * 发送群成员变更透传
     *
     * @param groupId  群的id
     * @param from     邀请者ID
     * @param userName 群名称
     */
    private void sendCmdMessageAddMembers(final String groupId, final String from, final String userName) {
        // The invitee list holds only the current user, because this runs when the current user
        // gets an invitation to a group that is already loaded locally. The attribute names
        // GroupId, GroupName, InviteeUserNames and InviterUserName must match what the InvitGroup
        // branch of onCmdMessageReceived reads.
        final String currentUsername = IMHelper.getInstance().getCurrentUsernName();
        final EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        //设置消息为群聊
        cmdMessage.setChatType(ChatType.GroupChat);
        //设置消息接收方，群组id
        cmdMessage.setTo(groupId);
        cmdMessage.setMsgTime(System.currentTimeMillis());
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("InvitGroup");
        cmdMessage.addBody(cmdBody);

        //设置群id
        cmdMessage.setAttribute("GroupId", groupId);
        //设置群名称
        cmdMessage.setAttribute("GroupName", userName);
        //设置被邀请者用户名
        JSONArray list = new JSONArray();
        list.put(currentUsername);
        cmdMessage.setAttribute("InviteeUserNames", list);
        //设置邀请者用户名
        cmdMessage.setAttribute("InviterUserName", from);
        // The local invite notice is written only after the SDK reports the command as sent. On
        // error nothing is shown on this device.
        cmdMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                onAddMemberMessageSend(groupId, from, currentUsername);
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(cmdMessage);
    }

    /**
     * Saves an em_notice text message in the group conversation. Its format is filled first with
     * the inviter's nick and then the current user's nick. The notifier then raises it as a new
     * message.
     */
    private void onAddMemberMessageSend(String groupId, String from, String currentUsername) {
        String st4 = appContext.getString(R.string.group_notice_invite);
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // 设置消息类型为通知
        message.setAttribute("em_notice", true);
        message.setChatType(ChatType.GroupChat);
        message.setFrom(IMHelper.getInstance().getCurrentUsernName());
        message.setTo(groupId);
        message.setMsgId(UUID.randomUUID().toString());
        message.addBody(new EMTextMessageBody(String.format(st4, EaseUserUtils.getUserInfo(from).getNick(), EaseUserUtils.getUserInfo(currentUsername).getNick())));
        // 保存邀请消息
        EMClient.getInstance().chatManager().saveMessage(message);
        // 提醒新消息
        IMHelper.getInstance().getNotifier().onNewMsg(message);
    }

    /**
     * Null is ignored and duplicates are not added, so each listener is called once per finished
     * fetch.
     */
    public void addSyncGroupListener(DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        if (!syncGroupsListeners.contains(listener)) {
            syncGroupsListeners.add(listener);
        }
    }

    /**
     * Null or unknown listeners are ignored.
     */
    public void removeSyncGroupListener(DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        if (syncGroupsListeners.contains(listener)) {
            syncGroupsListeners.remove(listener);
        }
    }

    /**
     * Same rules as addSyncGroupListener, applied to the contact-fetch listeners.
     */
    public void addSyncContactListener(DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        if (!syncContactsListeners.contains(listener)) {
            syncContactsListeners.add(listener);
        }
    }

    public void removeSyncContactListener(DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        if (syncContactsListeners.contains(listener)) {
            syncContactsListeners.remove(listener);
        }
    }

    /**
     * 异步获取群组列表
     *
     * @param callBack
     */
    public synchronized void asyncFetchGroupsFromServer(final EMCallBack callBack) {
        // The method is synchronized, so the check-and-set of isSyncingGroupsWithServer is atomic
        // across callers; the fetch itself runs on a new thread. On success while logged in: the
        // flag is persisted, listeners get true, events are released if contacts are synced too,
        // and callBack.onSuccess runs. A HyphenateException resets every flag to the failed state
        // and passes the code and its getErrorDesc text to the callback.
        if (isSyncingGroupsWithServer) {
            return;
        }

        isSyncingGroupsWithServer = true;

        new Thread() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();

                    // Results are committed only if the session is still logged in after the fetch
                    // returns.
                    if (EMClient.getInstance().isLoggedInBefore()) {
                        imModel.setGroupsSynced(true);
                        isGroupsSyncedWithServer = true;
                        isSyncingGroupsWithServer = false;
                        noitifyGroupSyncListeners(true);
                        if (isContactsSyncedWithServer()) {
                            notifyForRecevingEvents();
                        }
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }
                } catch (HyphenateException e) {
                    imModel.setGroupsSynced(false);
                    isGroupsSyncedWithServer = false;
                    isSyncingGroupsWithServer = false;
                    noitifyGroupSyncListeners(false);
                    if (callBack != null) {
                        callBack.onError(e.getErrorCode(), getErrorDesc(e.getErrorCode()));
                    }
                }

            }
        }.start();
    }

    /**
     * Listeners run on the calling thread, which for the fetch methods is the background fetch
     * thread, so UI work inside them must switch threads.
     */
    public void noitifyGroupSyncListeners(boolean success) {
        for (DataSyncListener listener : syncGroupsListeners) {
            listener.onSyncComplete(success);
        }
    }

    /**
     * Fetches contact names on a new thread. While still logged in, it rebuilds the in-memory map
     * and the UserDao table from them, then requests full profiles, which updateContactList
     * merges. The callback gets the raw username list on success, or the code and getErrorDesc
     * text on failure.
     */
    public void asyncFetchContactsFromServer(final EMValueCallBack<List<String>> callBack) {
        if (isSyncingContactsWithServer) {
            return;
        }

        isSyncingContactsWithServer = true;

        new Thread() {
            @Override
            public void run() {
                try {
                    List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    if (EMClient.getInstance().isLoggedInBefore()) {// 保存好友列表到本地
                        Map<String, EaseUser> userlist = new HashMap<String, EaseUser>();
                        for (String username : usernames) {
                            // Each username becomes an EaseUser with its initial letter computed
                            // and is keyed by name, so a duplicate in the server list collapses to
                            // one entry.
                            EaseUser user = new EaseUser(username);
                            EaseCommonUtils.setUserInitialLetter(user);
                            userlist.put(username, user);
                        }

                        // The field is reached through getContactList, which first loads the map
                        // from imModel if it is still null. Clearing before putAll makes the
                        // server list replace the local one instead of adding to it.
                        getContactList().clear();
                        getContactList().putAll(userlist);
                        new UserDao(appContext)
                                .saveContactList(new ArrayList<>(userlist.values()));
                        imModel.setContactSynced(true);
                        EMLog.d(TAG, "set contact syn status to true");

                        isContactsSyncedWithServer = true;
                        isSyncingContactsWithServer = false;
                        notifyContactsSyncListener(true);
                        // Events are released once both lists are synced. Whichever fetch finishes
                        // second triggers the release.
                        if(isGroupsSyncedWithServer()){
                            notifyForRecevingEvents();
                        }
                        // Profiles arrive asynchronously, possibly after callBack.onSuccess below
                        // has already run. On success the richer records are merged into
                        // contactList and storage, and the profile manager's listeners are
                        // notified. Errors are ignored.
                        getUserProfileManager().asyncFetchContactInfosFromServer(usernames, new EMValueCallBack<List<EaseUser>>() {

                            @Override
                            public void onSuccess(List<EaseUser> uList) {
                                updateContactList(uList);
                                getUserProfileManager().notifyContactInfosSyncListener(true);
                            }

                            @Override
                            public void onError(int error, String errorMsg) {

                            }
                        });
                        if (callBack != null) {
                            callBack.onSuccess(usernames);
                        }
                    }
                } catch (HyphenateException e) {
                    imModel.setContactSynced(false);
                    isContactsSyncedWithServer = false;
                    isSyncingContactsWithServer = false;
                    notifyContactsSyncListener(false);
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onError(e.getErrorCode(), getErrorDesc(e.getErrorCode()));
                    }
                }

            }
        }.start();
    }

    /**
     * Like noitifyGroupSyncListeners, this runs on the fetch thread.
     */
    public void notifyContactsSyncListener(boolean success) {
        for (DataSyncListener listener : syncContactsListeners) {
            listener.onSyncComplete(success);
        }
    }

    public boolean isSyncingGroupsWithServer() {
        return isSyncingGroupsWithServer;
    }

    public boolean isSyncingContactsWithServer() {
        return isSyncingContactsWithServer;
    }

    public boolean isGroupsSyncedWithServer() {
        return isGroupsSyncedWithServer;
    }

    public boolean isContactsSyncedWithServer() {
        return isContactsSyncedWithServer;
    }

    /**
     * Only the first call after reset flips alreadyNotified; later calls return at once. The
     * method has no other effect.
     */
    public synchronized void notifyForRecevingEvents() {
        if (alreadyNotified) {
            return;
        }

        alreadyNotified = true;

    }

    /**
     * Returns the helper to its logged-out state. It clears the unread helper and sets the sync
     * flags false in memory and in imModel. Nick and announcement versions drop to 0, so the next
     * fetches start from version 0. Listener registration is allowed again, and the contact map is
     * dropped so getContactList reloads it.
     */
    synchronized void reset() {
        EaseUnreadConversationHelper.getInstance().clearAll();
        isSyncingGroupsWithServer = false;
        isSyncingContactsWithServer = false;
        imModel.setGroupsSynced(false);
        imModel.setContactSynced(false);
        imModel.setCurrentGroupNickVersion(0);
        imModel.setCurrentGroupANVersion(0);
        isGroupsSyncedWithServer = false;
        isContactsSyncedWithServer = false;
        alreadyNotified = false;
        isGroupAndContactListenerRegisted = false;
        setContactList(null);
    }

    /**
     * Forwards to EaseUI's activity stack.
     */
    public void pushActivity(Activity activity) {
        easeUI.pushActivity(activity);
    }

    /**
     * After popping, records that the app went to the background if no process of this package is
     * in the foreground.
     */
    public void popActivity(Activity activity) {
        easeUI.popActivity(activity);
        if (!isAppOnForeground()) {
            PreferenceManager.getInstance().setGoBackGround(true);
        }
    }

    /**
     * Looks for a running process whose name equals the package name and whose importance is
     * foreground. A null process list counts as background. A process with a suffixed name, such
     * as the package name plus ":remote", does not match.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = appContext.getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    protected void registerEventListener() {
        // isMarkSets is recreated here, before the listener that fills and drains it is
        // registered.
        isMarkSets = new HashSet<>();
        eventListener = new EMMessageListener() {
            private BroadcastReceiver broadCastReceiver = null;

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    String username = message.getFrom();
                    // 判断为企业公告消息
                    if ("notice".equals(message.getStringAttribute("internal_type", ""))) {
                        // 通知ID，用于唯一确定通知消息
                        final int notificationId = message.getIntAttribute("id", 0);
                        // 发送一个普通样式通知
                        final String noticeTitle = message.getStringAttribute("title", "");
                        String content = message.getStringAttribute("content", "");
                        // The notice activity is loaded by class name through reflection. If it is
                        // absent, the exception is printed and neither the notification nor the
                        // tone happens. The id attribute (0 when absent) becomes the notification
                        // id, so notices with the same id share one notification slot.
                        try {
                            Class<?> cls = Class.forName("cn.zenbevo.cmss.mcoa.notice.EnterpriseNoticeListActivity");
                            Intent intent = new Intent(appContext, cls);
                            getNotifier().sendEnterpriseNotify(notificationId, "您有新的企业公告", noticeTitle, intent);
                            getNotifier().viberateAndPlayTone(message);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        // When the app is in the background, the "admin" conversation is deleted
                        // with its messages and an RxBus event is posted. continue then skips the
                        // normal chat handling for this message.
                        if (!AppUtils.isAppOnForeground(appContext)) {
                            EMClient.getInstance().chatManager().deleteConversation("admin", true);
                            RxBus.get().post("migu_enterprise_notice", true);
                        }
                        continue;
                    }

                    // The helpers take lists, so each message is wrapped on its own; @-mentions
                    // and unread-conversation state are parsed one message at a time.
                    List<EMMessage> messages2 = new ArrayList<>();
                    messages2.add(message);
                    EaseAtMessageHelper.get().parseMessages(messages2);
                    EaseUnreadConversationHelper.getInstance().parseMessages(messages2);
                    // A group message for a group not loaded locally triggers a delayed server
                    // fetch of that group.
                    if (message.getChatType() == ChatType.GroupChat) {
                        if (EMClient.getInstance().groupManager().getGroup(message.getTo()) == null) {
                            updateGroup(message.getTo());
                        }
                    }
                    // A system notification is raised only when the app is in the background and
                    // only for messages not sent from the current user's own account.
                    if (!AppUtils.isAppOnForeground(appContext) && !getInstance().getCurrentUsernName().equals(message.getFrom())) {
                        getNotifier().onNewMsg(message);
                    }
                    // The new unread total from getUnreadMsgCountTotal is pushed after every
                    // normal message, in the foreground too.
                    EaseUserUtils.notifyNewMessage(getUnreadMsgCountTotal());
                    //后台消息广播推送开关
                    if (!AppUtils.isAppOnForeground(appContext) && getInstance().getModel().getSettingMsgBroadcast()
                            && message.getBody() instanceof EMTextMessageBody) {
                        // Only text bodies are queued, and only in the background with the
                        // broadcast setting on; the sender is resolved to a user record when one
                        // exists.
                        EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
                        EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
                        addImNoticeToBroad(message, user, textMessageBody);
                    }

                    // Each conversation recorded by the HasReadFromOtherDevice handler is marked
                    // fully read again; the set is then emptied, so this happens once per recorded
                    // conversation.
                    if (isMarkSets != null) {
                        Iterator<String> iterator = isMarkSets.iterator();
                        while (iterator.hasNext()) {
                            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(iterator.next());
                            conversation.markAllMessagesAsRead();
                        }
                    }
                    isMarkSets.clear();

                }

            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // The action string selects a branch inside the labeled try. A matching branch
                    // does its work and breaks out of cmdHandled, and any exception is printed. In
                    // every case the action and content are then logged below; actions that match
                    // no branch are only logged.
                    EMCmdMessageBody body = (EMCmdMessageBody) message.getBody();
                    // msgId holds the command's send time, not an id. The notices built below use
                    // it as their timestamp, so they sort next to the command that caused them.
                    long msgId = message.getMsgTime();
                    String action = body.action();
                    String content = message.getStringAttribute("content", "");
                    Gson gson = new Gson();
                    // Revoke commands are handled only while the app is in the background. They
                    // then pass through the branches, none of which matches em_revoke, to the log.
                    if (!AppUtils.isAppOnForeground(appContext) && action.equals("em_revoke")) {
                        EaseCommonUtils.receiveRevokeMessage(appContext, message);
                    }

                    // 处理完一种透传后跳出，继续输出日志
                    cmdHandled:
                    try {
                        if (action.equals("UpdateGroupInfo")) {
                            final String groupId = message.getStringAttribute("GroupId");
                            final String groupName = message.getStringAttribute("GroupName");
                            final String forceId = message.getFrom();
                            // Both id and name must be present. The notice is saved immediately;
                            // the server fetch decides the rest. On success the group is also
                            // renamed locally, and the chat UI and conversation list refresh. On
                            // error only the tone and the chat UI refresh happen.
                            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(groupName)) {
                                String st4 = appContext.getString(R.string.group_notice_modify_name);
                                final EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                                // 设置消息类型为通知
                                emMessage.setAttribute("em_notice", true);
                                emMessage.setChatType(ChatType.GroupChat);
                                emMessage.setFrom(getCurrentUsernName());
                                emMessage.setTo(groupId);
                                emMessage.setMsgId(UUID.randomUUID().toString());
                                emMessage.setMsgTime(msgId);
                                // The current user is shown as "您" and anyone else by nick from
                                // EaseUserUtils; the other notice branches follow the same
                                // pattern.
                                String showNick = isSelf(forceId) ? "您" : EaseUserUtils.getUserInfo(forceId).getNick();
                                emMessage.addBody(new EMTextMessageBody(String.format(st4, showNick)));
                                // 保存修改群名消息
                                EMClient.getInstance().chatManager().saveMessage(emMessage);
                                EMClient.getInstance().groupManager().asyncGetGroupFromServer(groupId, new EMValueCallBack<EMGroup>() {
                                    @Override
                                    public void onSuccess(EMGroup emGroup) {
                                        getNotifier().viberateAndPlayTone(emMessage);
                                        updateChatUI(groupId, groupName);
                                        updateGroupName(groupId, groupName);
                                        updateConversationList();
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        // 提醒新消息
                                        getNotifier().viberateAndPlayTone(emMessage);
                                        // 通知UI刷新界面
                                        updateChatUI(groupId, groupName);
                                    }
                                });
                            }
                            break cmdHandled;
                        }

                        if (action.equals("LeaveGroupBySelf")) {
                            final String groupId = message.getStringAttribute("GroupId");
                            final String exitName = message.getStringAttribute("LeaveByUserName");
                            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(exitName)) {
                                final String st4 = appContext.getString(R.string.group_notice_exit);
                                final EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                                // 设置消息类型为通知
                                emMessage.setAttribute("em_notice", true);
                                emMessage.setChatType(ChatType.GroupChat);
                                emMessage.setFrom(getCurrentUsernName());
                                emMessage.setTo(groupId);
                                emMessage.setMsgId(UUID.randomUUID().toString());
                                emMessage.setMsgTime(msgId);
                                String showNick = isSelf(exitName) ? "您" : EaseUserUtils.getUserInfo(exitName).getNick();
                                emMessage.addBody(new EMTextMessageBody(String.format(st4, showNick)));
                                // 保存退群消息
                                EMClient.getInstance().chatManager().saveMessage(emMessage);
                                // 如果是当前用户退群，删除相关会话
                                if (getCurrentUsernName().equals(exitName)) {
                                    EMClient.getInstance().chatManager().deleteConversation(groupId, true);
                                }
                                // Success and error of the fetch both lead to the same tone and
                                // chat refresh.
                                EMClient.getInstance().groupManager().asyncGetGroupFromServer(groupId, new EMValueCallBack<EMGroup>() {
                                    @Override
                                    public void onSuccess(EMGroup emGroup) {
                                        getNotifier().viberateAndPlayTone(emMessage);
                                        updateChatUI(groupId);
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        // 提醒新消息
                                        getNotifier().viberateAndPlayTone(emMessage);
                                        // 通知UI刷新界面
                                        updateChatUI(groupId);
                                    }
                                });
                            }
                            break cmdHandled;
                        }
                        if (action.equals("LeaveGroupByOwner")) {
                            final String groupId = message.getStringAttribute("GroupId");
                            final JSONArray array = message.getJSONArrayAttribute("LeaveUserNames");
                            final String ownerNick = message.getStringAttribute("LeaveByUserName");
                            // LeaveUserNames is a JSON array of removed members. getMembers turns
                            // it into "nick1、nick2" for the first format slot, and the remover's
                            // display name fills the second.
                            if (!TextUtils.isEmpty(groupId) && array != null) {
                                final String st4 = appContext.getString(R.string.group_notice_remove);
                                final EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                                // 设置消息类型为通知
                                emMessage.setAttribute("em_notice", true);
                                emMessage.setChatType(ChatType.GroupChat);
                                emMessage.setFrom(getCurrentUsernName());
                                emMessage.setTo(groupId);
                                emMessage.setMsgId(UUID.randomUUID().toString());
                                emMessage.setMsgTime(msgId);
                                String showNick = isSelf(ownerNick) ? "您" : EaseUserUtils.getUserInfo(ownerNick).getNick();
                                emMessage.addBody(new EMTextMessageBody(String.format(st4, getMembers(array), showNick)));
                                // 保存移除成员消息
                                EMClient.getInstance().chatManager().saveMessage(emMessage);
                                EMClient.getInstance().groupManager().asyncGetGroupFromServer(groupId, new EMValueCallBack<EMGroup>() {
                                    @Override
                                    public void onSuccess(EMGroup emGroup) {
                                        getNotifier().viberateAndPlayTone(emMessage);
                                        updateChatUI(groupId);
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        // 提醒新消息
                                        getNotifier().viberateAndPlayTone(emMessage);
                                        // 通知UI刷新界面
                                        updateChatUI(groupId);
                                    }
                                });
                            }

                            break cmdHandled;
                        }
                        if (action.equals("JoinGroup")) {
                            final String groupId = message.getStringAttribute("GroupId");
                            final String groupName = message.getStringAttribute("GroupName");
                            final String joiner = message.getStringAttribute("JoinGroupUserName");
                            if (!TextUtils.isEmpty(groupId)) {
                                // The self variant of the string is chosen when the joiner is the
                                // current user. There is no server fetch here: notice, tone and UI
                                // refresh happen immediately.
                                String st4 = appContext.getString(isSelf(joiner) ?
                                        R.string.group_notice_joined_self : R.string.group_notice_joined);
                                EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                                // 设置消息类型为通知
                                emMessage.setAttribute("em_notice", true);
                                emMessage.setChatType(ChatType.GroupChat);
                                emMessage.setFrom(getCurrentUsernName());
                                emMessage.setTo(groupId);
                                emMessage.setMsgId(UUID.randomUUID().toString());
                                emMessage.setMsgTime(msgId);
                                String showNick = isSelf(joiner) ? "您" : EaseUserUtils.getUserInfo(joiner).getNick();
                                emMessage.addBody(new EMTextMessageBody(String.format(st4, showNick)));
                                // 保存入群消息
                                EMClient.getInstance().chatManager().saveMessage(emMessage);
                                // 提醒新消息
                                getNotifier().viberateAndPlayTone(emMessage);
                                // 通知UI刷新界面
                                updateChatUI(groupId, groupName);
                            }
                            break cmdHandled;
                        }
                        if (action.equals("InvitGroup")) {
                            final String groupId = message.getStringAttribute("GroupId");
                            final String groupName = message.getStringAttribute("GroupName");
                            final JSONArray inviteNames = message.getJSONArrayAttribute("InviteeUserNames");
                            final String inviteId = message.getStringAttribute("InviterUserName");
                            // Reads the attributes written by sendCmdMessageAddMembers. The
                            // inviter fills the first format slot and the joined invitee names
                            // fill the second.
                            if (!TextUtils.isEmpty(groupId) && inviteNames != null) {
                                String st4 = appContext.getString(R.string.group_notice_invite);
                                final EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                                // 设置消息类型为通知
                                emMessage.setAttribute("em_notice", true);
                                emMessage.setChatType(ChatType.GroupChat);
                                emMessage.setFrom(getCurrentUsernName());
                                emMessage.setTo(groupId);
                                emMessage.setMsgId(UUID.randomUUID().toString());
                                emMessage.setMsgTime(msgId);
                                String showNick = isSelf(inviteId) ? "您" : EaseUserUtils.getUserInfo(inviteId).getNick();
                                emMessage.addBody(new EMTextMessageBody(String.format(st4, showNick, getMembers(inviteNames))));
                                // 保存邀请消息
                                EMClient.getInstance().chatManager().saveMessage(emMessage);
                                EMClient.getInstance().groupManager().asyncGetGroupFromServer(groupId, new EMValueCallBack<EMGroup>() {
                                    @Override
                                    public void onSuccess(EMGroup emGroup) {
                                        // 提醒新消息
                                        getNotifier().viberateAndPlayTone(emMessage);
                                        // 通知UI刷新界面
                                        updateChatUI(groupId, groupName);
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        // 提醒新消息
                                        getNotifier().viberateAndPlayTone(emMessage);
                                        // 通知UI刷新界面
                                        updateChatUI(groupId, groupName);
                                    }
                                });
                            }
                            break cmdHandled;
                        }
                        if (action.equals("DestroyGroup")) {
                            final String groupId = message.getStringAttribute("GroupId");
                            final String groupName = message.getStringAttribute("GroupName");
                            // The conversation is deleted only inside the UI-thread runnable. When
                            // the conversation list fragment has no live activity, no toast is
                            // shown and the conversation is kept.
                            try {
                                if (ConversationListFragment.getInstance() != null
                                        && ConversationListFragment.getInstance().getActivity() != null
                                        && !ConversationListFragment.getInstance().getActivity().isFinishing()) {
                                    ConversationListFragment.getInstance().getActivity()
                                            .runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(ConversationListFragment.getInstance().getActivity(),
                                                            String.format(appContext.getString(R.string.the_current_group), groupName), Toast.LENGTH_SHORT).show();
                                                    EMClient.getInstance().chatManager().deleteConversation(groupId, true);
                                                }
                                            });
                                }
                            } catch (Exception e) {
                                try {
                                    if (e.getLocalizedMessage() != null)
                                        Logger.e(e.getLocalizedMessage());
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                            }
                            break cmdHandled;
                        }
                        if (action.equals("updatenickname")) {
                            if (!TextUtils.isEmpty(content)) {
                                // content is JSON carrying group id, login name and nick name. The
                                // nickname goes straight into NickDao and no notice message is
                                // added.
                                CmdUpdateNickContent updateContent = gson.fromJson(content, CmdUpdateNickContent.class);
                                NickDao nickDao = new NickDao(appContext);
                                nickDao.addOrUpdateGroup(updateContent.getGroupId(), updateContent.getLoginName(), updateContent.getNickName());
                            }
                            break cmdHandled;
                        }
                        if (action.equals("updatenotice")) {
                            if (!TextUtils.isEmpty(content)) {
                                // The announcement is stored first. A text message with its title
                                // and description is then added to the group: as a sent message
                                // when the author is the current user, otherwise as received.
                                // em_at_list ALL makes the @-parse below treat it as addressed to
                                // everyone, and status SUCCESS shows it as delivered.
                                CmdUpdateNoticeContent updateContent = gson.fromJson(content, CmdUpdateNoticeContent.class);
                                AnnouncementDao dao = new AnnouncementDao(appContext);
                                dao.addOrUpdateGroup(updateContent.getGroupId(), updateContent.getTitle(), updateContent.getDescription(), updateContent.getUpdateTime());
                                EMMessage emMessage = null;
                                if (isSelf(updateContent.getLoginName())) {
                                    emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
                                } else {
                                    emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                                }
                                emMessage.setAttribute("em_at_list", "ALL");
                                emMessage.setChatType(ChatType.GroupChat);
                                emMessage.setFrom(updateContent.getLoginName());
                                emMessage.setTo(updateContent.getGroupId());
                                emMessage.setMsgId(UUID.randomUUID().toString());
                                emMessage.setMsgTime(msgId);
                                emMessage.addBody(new EMTextMessageBody(appContext.getString(R.string.update_ann_notice)
                                        + updateContent.getTitle()
                                        + "\n" + updateContent.getDescription()));
                                emMessage.setStatus(EMMessage.Status.SUCCESS);
                                EMClient.getInstance().chatManager().saveMessage(emMessage);
                                List<EMMessage> emMessages = new ArrayList<>();
                                emMessages.add(emMessage);
                                EaseAtMessageHelper.get().parseMessages(emMessages);
                                getNotifier().viberateAndPlayTone(emMessage);
                                updateChatUI(updateContent.getGroupId());
                            }
                            break cmdHandled;
                        }
                        if (action.equals("updatesynopsis")) {
                            if (!TextUtils.isEmpty(content)) {
                                // Reloads the group after a one-second delay and adds a notice
                                // naming who changed the description.
                                CmdUpdateDescriptionContent updateContent = gson.fromJson(content, CmdUpdateDescriptionContent.class);
                                updateGroup(updateContent.getGroupId());
                                String st4 = appContext.getString(R.string.update_des_notice);
                                EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                                // 设置消息类型为通知
                                emMessage.setAttribute("em_notice", true);
                                emMessage.setChatType(ChatType.GroupChat);
                                emMessage.setFrom(getCurrentUsernName());
                                emMessage.setTo(updateContent.getGroupId());
                                emMessage.setMsgId(UUID.randomUUID().toString());
                                emMessage.setMsgTime(msgId);
                                String showNick = isSelf(updateContent.getLoginName()) ? "您" : EaseUserUtils.getUserInfo(updateContent.getLoginName()).getNick();
                                emMessage.addBody(new EMTextMessageBody(String.format(st4, showNick)));
                                // 保存修改群简介消息
                                EMClient.getInstance().chatManager().saveMessage(emMessage);
                                // 提醒新消息
                                getNotifier().viberateAndPlayTone(emMessage);
                                updateChatUI(updateContent.getGroupId());
                            }
                            break cmdHandled;
                        }
                        if (action.equals("updateowner")) {
                            final String groupId = message.getStringAttribute("GroupId");
                            final String groupName = message.getStringAttribute("GroupName");
                            final String newOwnerName = message.getStringAttribute("newOwnerName");
                            final String oldOwnerName = message.getStringAttribute("ownerName");
                            // Only newOwnerName is null-checked. The old owner name goes through
                            // isSelf, which treats null or empty as not the current user.
                            if (!TextUtils.isEmpty(groupId) && newOwnerName != null) {
                                updateGroup(groupId);
                                String groupMessage_owner = appContext.getString(R.string.update_owner_notice);
                                EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                                // 设置消息类型为通知
                                emMessage.setAttribute("em_notice", true);
                                emMessage.setChatType(ChatType.GroupChat);
                                emMessage.setFrom(getCurrentUsernName());
                                emMessage.setTo(groupId);
                                emMessage.setMsgId(UUID.randomUUID().toString());
                                emMessage.setMsgTime(msgId);
                                String showOwner = isSelf(oldOwnerName) ? "您" : EaseUserUtils.getUserInfo(oldOwnerName).getNick();
                                String showNewOwner = isSelf(newOwnerName) ? "您" : EaseUserUtils.getUserInfo(newOwnerName).getNick();
                                emMessage.addBody(new EMTextMessageBody(String.format(groupMessage_owner, showOwner, showNewOwner)));
                                // 保存修改群主消息
                                EMClient.getInstance().chatManager().saveMessage(emMessage);
                                // 提醒新消息
                                getNotifier().viberateAndPlayTone(emMessage);
                                // 通知UI刷新界面
                                updateChatUI(groupId, groupName);
                            }
                            break cmdHandled;
                        }
                        if (action.equals("fishingurl")) {
                            if (!TextUtils.isEmpty(content)) {
                                Log.d(TAG, "get url warning : " + content);
                                // content is a JSON array of URL monitor records, and each
                                // record's message id is looked up locally. A text message not yet
                                // marked warned gets the warning text appended to its body and the
                                // attribute set, so a repeated command does not append twice. One
                                // chat UI refresh follows when the list is non-empty.
                                ArrayList<UrlMonitorRecord> records = gson.fromJson(content, new TypeToken<ArrayList<UrlMonitorRecord>>() {
                                }.getType());
                                if (records != null && records.size() > 0) {
                                    for (UrlMonitorRecord record : records) {
                                        String messageId = record.getMessageId();
                                        if (!TextUtils.isEmpty(messageId)) {
                                            EMMessage urlMessage = EMClient.getInstance().chatManager().getMessage(messageId);
                                            if (urlMessage != null && urlMessage.getType() == EMMessage.Type.TXT && !urlMessage.getBooleanAttribute("warned", false)) {
                                                String origin = ((EMTextMessageBody) urlMessage.getBody()).getMessage();
                                                String warnTail = appContext.getString(R.string.url_warning);
                                                urlMessage.addBody(new EMTextMessageBody(origin + warnTail));
                                                urlMessage.setAttribute("warned", true);
                                                EMClient.getInstance().chatManager().updateMessage(urlMessage);
                                            }
                                        }
                                    }
                                    updateChatUI();
                                }
                            }
                            break cmdHandled;
                        }

                        if (action.equals("onlineRequest")) {
                            // A command whose id equals mMsgId is skipped, and so is a command
                            // from any other account, so only requests from the current user's own
                            // account are served.
                            String msgId_check = message.getMsgId();
                            if (msgId_check.equals(mMsgId)) {
                                break cmdHandled;
                            }
                            // 仅处理当前帐号其他端发起的请求
                            if (!isSelf(message.getFrom())) {
                                break cmdHandled;
                            }
                            String url = message.getStringAttribute("url", "");
                            String type = message.getStringAttribute("type", "");
                            String userName = message.getUserName();
                            String thumbPath = message.getStringAttribute("thumbPath", "");
                            int videoLength = message.getIntAttribute("videoLength", -1);

                            // An image url is resolved to a file path through getRealFilePath;
                            // file and video urls are used as given. Every type is sent as a
                            // one-to-one message to the command's user name.
                            if (type.equals("image")) {
                                String realFilePath = getRealFilePath(appContext, Uri.parse(url));
                                sendImageMessage(realFilePath, userName, false);
                            }
                            if (type.equals("file")) {
                                sendFileMessage(url, userName, false);
                            }
                            if (type.equals("video")) {
                                sendVideoMessage(url, thumbPath, videoLength, userName, false);
                            }
                            break cmdHandled;
                        }

                        if (action.equals("HasReadFromOtherDevice")) {
                            // A web read receipt marks the conversation read; if the command was
                            // delivered, its conversation id is also kept in isMarkSets for the
                            // next received message. Receipts with extType HasReadFromApp, the
                            // kind isReadToWeb sends, are ignored. A missing extType or
                            // conversationId makes toString throw, and the catch below prints
                            // that.
                            String extTYpe = message.ext().get("extType").toString();
                            String conversationId = message.ext().get("conversationId").toString();
                            if (!extTYpe.equals("HasReadFromApp")) {
                                if (extTYpe.equals("HasReadFromWeb")) {
                                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
                                    conversation.markAllMessagesAsRead();
                                    boolean isSend = message.isDelivered();
                                    if (isSend) {
                                        isMarkSets.add(conversationId);
                                    }
                                }
                            }
                            break cmdHandled;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 获取透传消息
                    String cmdMsgBody = ((EMCmdMessageBody) message.getBody()).action();
                    String toastMessage = appContext.getString(R.string.receive_the_passthrough) + cmdMsgBody;
                    Log.d("Hawk", "cmd_value : " + toastMessage);
                    Log.d("Hawk", message.toString());
                    Log.d("Hawk", message.getStringAttribute("content", ""));
                    Log.d("Hawk", message.getStringAttribute("content", ""));
                }
            }


            @Override
            public void onMessageRead(List<EMMessage> messages) {
                // Every read message is marked acked. Burn-after-reading messages (em_readFire) of
                // text, voice or image type are then removed from their conversation. When such a
                // message is the only one loaded and also the last, one older message is first
                // loaded from the database.
                for (EMMessage message : messages) {
                    message.setAcked(true);
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getTo());
                    if (message.getBooleanAttribute("em_readFire", false) &&
                            (message.getType() == Type.TXT || message.getType() == Type.VOICE || message.getType() == Type.IMAGE)) {
                        if (conversation.getAllMessages().size() == 1 && conversation.getLastMessage().getMsgId().equals(message.getMsgId())) {
                            conversation.loadMoreMsgFromDB(message.getMsgId(), 1);
                        }
                        conversation.removeMessage(message.getMsgId());
                    }
                }
            }


            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
                // Only flags each message as delivered; no UI refresh happens here.
                for (EMMessage message : messages) {
                    message.setDelivered(true);
                }
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                // 消息状态变动
            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {

            }
        };

        EMClient.getInstance().chatManager().addMessageListener(eventListener);
    }

    /**
     * Builds one sentence: the prefix, then "name说text" for one-to-one chats, or
     * "groupName的name说text" for group chats, with the group id standing in when the group is not
     * loaded. Any other chat type gets only the prefix. The current time in milliseconds becomes
     * the item's code. The method is synchronized, so overlapping calls add their items one at a
     * time.
     */
    private synchronized void addImNoticeToBroad(EMMessage message, EaseUser user, EMTextMessageBody textMessageBody) {
        StringBuffer sb = new StringBuffer();
        sb.append("收到一条新消息，");
        String userName = user != null ? user.toString() : message.getFrom();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            sb.append(userName + "说" + textMessageBody.getMessage());
        } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(message.getTo());
            String groupName = group != null ? group.getGroupName() : message.getTo();
            sb.append(groupName + "的" + userName + "说" + textMessageBody.getMessage());
        }
        BroadcastBean bean = new BroadcastBean();
        bean.setType(BroadcastBean.TYPE.PUSH_MESSAGE_IM);
        bean.setCode(System.currentTimeMillis());
        bean.setStrToBroad(sb.toString());
        BroadcastManager.getInstance().addBroadcast(appContext, bean);
    }

    private boolean isOnNoDisturb() {
        // The window applies only when the stored flag equals 1. If to is greater than from, today
        // must lie strictly between them. Otherwise the window wraps: today in [0, to) or in
        // (from, 1499] counts as inside. With the defaults from 1080 and to 510, a today value of
        // 200 or 1200 is inside and 800 is outside.
        int newMsgUndisturbFlag = (Integer) SPUtils.get(appContext, "shared_key_setting_undisturb_flag", 0);
        boolean needCheck = newMsgUndisturbFlag == 1;
        if (needCheck) {
            int fromProfile = (Integer) SPUtils.get(appContext, "shared_key_setting_undisturb_from", 1080);
            int toProfile = (Integer) SPUtils.get(appContext, "shared_key_setting_undisturb_to", 510);
            int today = DateUtils.getUndisturbFormatData();
            if (toProfile > fromProfile) {
                if (today > fromProfile && today < toProfile) {
                    //免打扰时间内
                    return true;
                }
            } else {
                if (today >= 0 && today < toProfile) {
                    //免打扰时间内
                    return true;
                }
                if (today > fromProfile && today <= 1499) {
                    //免打扰时间内
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * A null uri gives null, and no scheme or the file scheme gives the path part. The content
     * scheme queries the media DATA column and returns the first row's value, closing the cursor
     * afterwards. Any other scheme, an empty cursor or a missing column gives null.
     */
    public String getRealFilePath(Context context, Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    //已读未读显示
    public void isReadToWeb(String from, int chatType) {
        // Sends a read-sync command to the current user's own account, so the account's other
        // clients learn that conversation from was read. conversationType is chatType minus one:
        // chatType 1 sends 0 and 2 sends 1. The HasReadFromOtherDevice branch of this class
        // ignores the HasReadFromApp extType it carries.
        EMMessage cmdMsg2 = EMMessage.createSendMessage(EMMessage.Type.CMD);
        String action2 = "HasReadFromOtherDevice";
        EMCmdMessageBody cmdBody2 = new EMCmdMessageBody(action2);
        String currentUsername = (String) SPUtils.getEncryptByUser(getInstance().appContext, "im_login_username", "");
        cmdMsg2.setTo(currentUsername);
        cmdMsg2.setAttribute("extType", "HasReadFromApp");
        cmdMsg2.setAttribute("conversationId", from);
        cmdMsg2.setAttribute("conversationType", chatType - 1);
        //消息ID暂时没给出来
        cmdMsg2.setAttribute("messageID", "1111");
        cmdMsg2.addBody(cmdBody2);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg2);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * callBack must not be null, since every SDK callback is forwarded to it. On success, in this
     * order, the user name is cached and persisted, listeners are registered, and groups and
     * conversations are loaded from the local database. Callers therefore find that state ready
     * when their onSuccess runs.
     */
    public void login(final String currentUsername, String currentPassword, final IMLoginCallBack callBack) {
        Log.d("IMConnect", "login: isLogedIn " + isLoggedIn());
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                setCurrentUserName(currentUsername);
                // 注册群组和联系人监听
                registerGroupAndContactListener();
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                Log.d("IMConnect", "onSuccess: loginIn");
                callBack.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }

            @Override
            public void onProgress(int progress, String status) {
                callBack.onProgress(progress, status);
            }

        });
    }

    /**
     * Ends any call first, then logs out with the unbind flag fixed to true, whatever
     * unbindDeviceToken says. Only a successful logout runs reset. The optional callback gets all
     * three events.
     */
    public void logout(final boolean unbindDeviceToken, final EMCallBack callback) {
        needReconnect = true;
        endCall();
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d("IMConnect", "logout onSuccess: in IMHelper");
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                Log.d("IMConnect", "logout onError: im IMHelper" + error);
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    public EaseNotifier getNotifier() {
        return easeUI.getNotifier();
    }

    public IMModel getModel() {
        return imModel;
    }

    /**
     * Replaces the map reference as given; reset passes null here.
     */
    public void setContactList(Map<String, EaseUser> contactList) {
        this.contactList = contactList;
    }

    /**
     * Writes to both the map and imModel. The map must be non-null, so after reset it has to be
     * reloaded through getContactList first.
     */
    public void saveContact(EaseUser user) {
        contactList.put(user.getUsername(), user);
        imModel.saveContact(user);
    }

    /**
     * Loads from imModel only while logged in and the field is null; after reset while logged out
     * it returns null.
     */
    public Map<String, EaseUser> getContactList() {
        if (isLoggedIn() && contactList == null) {
            contactList = imModel.getContactsList();
        }

        return contactList;
    }

    /**
     * Created at the end of init and used only by onContactDeleted.
     */
    UserDao userDao;

    /**
     * Caches the name in memory and persists it in imModel, so getCurrentUsernName still finds it
     * after a restart.
     */
    public void setCurrentUserName(String username) {
        this.username = username;
        imModel.setCurrentUserName(username);
    }

    public String getCurrentUsernName() {
        if (username == null) {
            username = imModel.getCurrentUsernName();
        }
        return username;
    }

    /**
     * These versions pair with the incremental nick and announcement fetches: each fetch sends the
     * stored version and stores the one the server returns. reset sets both back to 0.
     */
    public void setCurrentGroupNickVersion(long version) {
        imModel.setCurrentGroupNickVersion(version);
    }

    public long getCurrentGroupNickVersion() {
        return imModel.getCurrentGroupNickVersion();
    }

    public void setCurrentGroupANVersion(long version) {
        imModel.setCurrentGroupANVersion(version);
    }

    public long getCurrentGroupANVersion() {
        return imModel.getCurrentGroupANVersion();
    }

    /**
     * Merges by username into the existing map, overwriting older entries, then saves the whole
     * map, not only the new entries.
     */
    public void updateContactList(List<EaseUser> contactInfoList) {
        for (EaseUser u : contactInfoList) {
            contactList.put(u.getUsername(), u);
        }
        ArrayList<EaseUser> uList = new ArrayList<EaseUser>();
        uList.addAll(contactList.values());
        imModel.saveContactList(uList);
    }

    /**
     * Created lazily on first use and reused afterwards.
     */
    public UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    /**
     * Any exception from ending a call is printed and swallowed, so logout continues to the SDK
     * logout.
     */
    void endCall() {
        try {
            EMClient.getInstance().callManager().endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * No chatType extra is set here, unlike the group overloads, which pass 2 as getLaunchIntent
     * does.
     */
    public void goSingleChat(Context context, String userId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * A group not loaded locally is fetched from the server synchronously on the calling thread.
     * If the fetch fails or returns nothing, a toast says the group was dissolved and no screen
     * opens.
     */
    public void goGroupChat(Context context, String groupId) {
        EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(groupId);
        if (emGroup == null) {
            try {
                emGroup = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
            } catch (HyphenateException e) {
                e.printStackTrace();
                emGroup = null;
            }
            if (emGroup == null) {
                PromptUtils.showToastShort(context, "群聊已被解散");
                return;
            }
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", groupId);
        intent.putExtra("chatType", 2);
        context.startActivity(intent);
    }

    /**
     * The messageId extra carries the from argument as given.
     */
    public void goSingleChat(Context context, String userId, String from) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("messageId", from);
        context.startActivity(intent);
    }

    public void goGroupChat(Context context, String userId, String from) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("chatType", 2);
        intent.putExtra("messageId", from);
        context.startActivity(intent);
    }

    /**
     * Opens the class supplied by EaseUserUtils and does nothing when that class is null; the
     * other go* helpers below follow the same rule with their own extras.
     */
    public void goUserProfile(Context context, String id) {
        Log.d(TAG, "goUserProfile: try to go to user " + id);
        if (EaseUserUtils.getUserProfileClass() != null) {

            Intent intent = new Intent(context, EaseUserUtils.getUserProfileClass());
            intent.putExtra(EaseUserUtils.getUserIdKey(), id);
            context.startActivity(intent);
        }
    }

    public void goNote(Context context, String title, String url, String sid) {
        Log.d(TAG, "go note : " + title + ":" + url);
        if (EaseUserUtils.getNoteClass() != null) {
            Intent intent = new Intent(context, EaseUserUtils.getNoteClass());
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("sid", sid);
            context.startActivity(intent);
        }
    }

    public void goYunPan(Context context, String title, String url, String appfileId, String time, String userId,
                         String fileSize) {
        Log.d(TAG, "go note : " + title + ":" + url);
        if (EaseUserUtils.getYunPanClass() != null) {
            Intent intent = new Intent(context, EaseUserUtils.getYunPanClass());
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("appfileId", appfileId);
            intent.putExtra("time", time);
            intent.putExtra("fileSize", fileSize);
            intent.putExtra("userId", userId);
            context.startActivity(intent);
        }
    }

    public void goCommunity(Context context, String title, String url) {
        Log.d(TAG, "go community : " + title + ":" + url);
        if (EaseUserUtils.getCommunityClass() != null) {
            Intent intent = new Intent(context, EaseUserUtils.getCommunityClass());
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("viewDetail", true);
            context.startActivity(intent);
        }
    }

    public void goCommunityItem(Context context, String title, String url) {
        Log.d(TAG, "go community : " + title + ":" + url);
        if (EaseUserUtils.getEaseClass() != null) {
            Intent intent = new Intent(context, EaseUserUtils.getEaseClass());
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    public void goMemory(Context context, String title, String url) {
        Log.d(TAG, "go memory : " + title + ":" + url);
        if (EaseUserUtils.getMemoryClass() != null) {
            Intent intent = new Intent(context, EaseUserUtils.getMemoryClass());
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("viewDetail", true);
            context.startActivity(intent);
        }
    }

    public void goCombine(Context context, String content) {
        Intent intent = new Intent(context, CombineDetailActivity.class);
        intent.putExtra("msg_id", content);
        context.startActivity(intent);
    }

    /**
     * Waits one second on a new thread, then fetches the group from the server and broadcasts
     * action_group_changed. A failed fetch is logged and sends no broadcast. An interrupted wait
     * is printed and the fetch still runs.
     */
    public void updateGroup(final String groupId) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {

                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    broadcastManager.sendBroadcast(new Intent("action_group_changed"));
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    Log.d(TAG, "updateGroup failed : " + e.getLocalizedMessage());
                }

            }
        }).start();
    }

    /**
     * Blocking SDK call. Returns false when it throws and true otherwise.
     */
    public boolean updateGroupName(final String groupId,final String groupName){
        boolean isupdate = true;
        try {
            EMClient.getInstance().groupManager().changeGroupName(groupId, groupName);
        } catch (Exception e) {
            e.printStackTrace();
            isupdate = false;
            Log.d(TAG, "updateGroupName failed : " + e.getLocalizedMessage());
        }
        return isupdate;
    }

    /**
     * Joins display names with "、", using "您" for the current user: ["a","me","b"] with "me"
     * logged in gives "nickA、您、nickB". A JSONException returns the names joined so far.
     */
    public String getMembers(JSONArray array) {
        String names = "";
        try {
            for (int i = 0; i < array.length(); i++) {
                String name = (String) array.get(i);
                EaseUser user = EaseUserUtils.getUserInfo(name);
                if (i > 0) {
                    names += "、";
                }
                names += (isSelf(name) ? "您" : user.getNick());
            }
            return names;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Uses at most the first four names. Five users A to E give "A、B、C、D...", and three give
     * "A、B、C". Null entries are skipped.
     */
    public String getDefaultGroupName(ArrayList<CustomContactsUser> users) {
        String defaultName = "";
        int userSize = users.size();
        for (int i = 0; i < Math.min(4, userSize); i++) {
            CustomContactsUser user = users.get(i);
            if (user != null) {
                if (i == 0) {
                    defaultName = user.getName();
                } else {
                    defaultName += "、" + user.getName();
                }
            }
        }
        return userSize > 4 ? defaultName + "..." : defaultName;
    }

    /**
     * Null or empty never matches; anything else is compared with the cached current user name.
     */
    public boolean isSelf(String name) {
        if (TextUtils.isEmpty(name))
            return false;
        return name.equals(getCurrentUsernName()) ? true : false;
    }

    /**
     * Takes the SDK's total unread count, removes unread messages in chat rooms, and adds the
     * conversations the unread helper tracks. With 10 unread, 3 of them in chat rooms, and 2
     * tracked conversations, the result is 9.
     */
    public int getUnreadMsgCountTotal() {
        int chatroomUnreadMsgCount = 0;
        int unreadMsgCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversationType.ChatRoom) {
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
            }
        }
        int unreadConversations = EaseUnreadConversationHelper.getInstance().getUnreadConversationCount();
        return unreadMsgCount - chatroomUnreadMsgCount + unreadConversations;
    }
    /**
     * Refreshes the open ChatActivity when it exists and is not finishing; the
     * action_group_changed broadcast is sent in every case. The two overloads below do the same
     * with a group id or id and name.
     */
    public void updateChatUI() {
        if (ChatActivity.activityInstance != null && !ChatActivity.activityInstance.isFinishing()) {
            ChatActivity.activityInstance.updateChatUI();
        }
        broadcastManager.sendBroadcast(new Intent("action_group_changed"));
    }

    public void updateChatUI(String groupId) {
        if (ChatActivity.activityInstance != null && !ChatActivity.activityInstance.isFinishing()) {
            ChatActivity.activityInstance.updateChatUI(groupId);
        }
        broadcastManager.sendBroadcast(new Intent("action_group_changed"));
    }

    public void updateChatUI(String groupId, String groupName) {
        if (ChatActivity.activityInstance != null && !ChatActivity.activityInstance.isFinishing()) {
            ChatActivity.activityInstance.updateChatUI(groupId, groupName);
        }
        broadcastManager.sendBroadcast(new Intent("action_group_changed"));
    }

    /**
     * Sends only the broadcast and leaves the chat screen untouched.
     */
    public void updateConversationList() {
        broadcastManager.sendBroadcast(new Intent("action_group_changed"));
    }

    /**
     * The settings getters and setters below pass straight through to imModel, where the settings
     * provider reads them.
     */
    public boolean getSettingMsgNotification() {
        return imModel.getSettingMsgNotification();
    }

    public void setSettingMsgNotification(boolean paramBoolean) {
        imModel.setSettingMsgNotification(paramBoolean);
    }

    public boolean getSettingMsgSound() {
        return imModel.getSettingMsgSound();
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        imModel.setSettingMsgSound(paramBoolean);
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        imModel.setSettingMsgVibrate(paramBoolean);
    }

    public boolean getSettingMsgVibrate() {
        return imModel.getSettingMsgVibrate();
    }

    /**
     * Looks the message up locally and returns when it is missing. Each type is re-sent as a new
     * message through the matching send method, so the network check applies as for new messages.
     * Video, voice and file need their local file; when it is missing, a toast explains and
     * nothing is sent.
     */
    public void forwardMessage(String messageId, String to, boolean isGroup) {
        EMMessage forwardMsg = EMClient.getInstance().chatManager().getMessage(messageId);
        if (forwardMsg == null) {
            return;
        }
        EMMessage.Type type = forwardMsg.getType();
        switch (type) {
            case TXT:
                if (forwardMsg.getBooleanAttribute(
                        "em_is_big_expression", false)) {
                    sendBigExpressionMessage(((EMTextMessageBody) forwardMsg.getBody()).getMessage(),
                            forwardMsg.getStringAttribute("em_expression_id", null), to, false);
                } else {

                    // Plain text with no internal_type goes through sendTextMessage and is
                    // filtered for sensitive words. "art" keeps its font index. Any other
                    // internal_type is a card message whose attributes are copied one by one.
                    String content = ((EMTextMessageBody) forwardMsg.getBody()).getMessage();
                    String type1 = forwardMsg.getStringAttribute("internal_type", "");
                    String title = forwardMsg.getStringAttribute("title", "");
                    String loginName = forwardMsg.getStringAttribute("loginName", "");
                    String fileSize = forwardMsg.getStringAttribute("fileSize", "");
                    String url = forwardMsg.getStringAttribute("url", "");
                    String combine_content = forwardMsg.getStringAttribute("combine_content", "");
                    String appfileId = forwardMsg.getStringAttribute("appfileId", "");
                    String userId = forwardMsg.getStringAttribute("userId", "");
                    String time = forwardMsg.getStringAttribute("time", "");
                    String icon = forwardMsg.getStringAttribute("icon", "");
                    String sid = forwardMsg.getStringAttribute("sid", "");
                    String subcontent = forwardMsg.getStringAttribute("subcontent", "");
                    String shareType = forwardMsg.getStringAttribute("shareType", "");
                    // subcontent falls back to the content attribute, and both attributes are then
                    // written with that value, so a card built with either key forwards with both.
                    if (TextUtils.isEmpty(subcontent)) {
                        subcontent = forwardMsg.getStringAttribute("content", "");
                    }

                    int fontindx = forwardMsg.getIntAttribute("fontindex", -1);
                    if (type1.equals("art")) {
                        sendArtMessage("art", content, fontindx, to, isGroup);
                    } else if (TextUtils.isEmpty(type1)) {
                        sendTextMessage(content, to, isGroup);
                    } else {
                        EMMessage message = EMMessage.createTxtSendMessage(content, to);
                        message.setAttribute("internal_type", type1);
                        message.setAttribute("title", title);
                        message.setAttribute("loginName", loginName);
                        message.setAttribute("fileSize", fileSize);
                        message.setAttribute("url", url);

                        message.setAttribute("combine_content", combine_content);

                        message.setAttribute("appfileId", appfileId);
                        message.setAttribute("userId", userId);
                        message.setAttribute("time", time);

                        message.setAttribute("sid", sid);

                        message.setAttribute("subcontent", subcontent);
                        message.setAttribute("content", subcontent);

                        message.setAttribute("shareType", shareType);
                        message.setAttribute("icon", icon);
                        if (isGroup) {
                            message.setChatType(ChatType.GroupChat);
                        }
                        sendMessage(message);
                    }
                }
                break;
            case IMAGE:
                // The local image path is the remote URL's file name inside the SDK image folder.
                // When that file is missing, the thumbnail's local path is sent instead.
                String imagePath = getLocalFilePath(((EMImageMessageBody) forwardMsg.getBody()).getRemoteUrl());
                if (imagePath != null) {
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        imagePath = ((EMImageMessageBody) forwardMsg.getBody()).thumbnailLocalPath();
                    }
                    sendImageMessage(imagePath, to, isGroup);
                }
                break;
            case LOCATION:
                EMLocationMessageBody mlocationBody = (EMLocationMessageBody) forwardMsg.getBody();
                double latitude = mlocationBody.getLatitude();
                double longitude = mlocationBody.getLongitude();
                String locationAddress = mlocationBody.getAddress();
                // A null or empty address shows a toast and sends nothing; coordinates alone are
                // not forwarded.
                if (locationAddress == null || locationAddress.equals("")) {
                    Toast.makeText(appContext,
                            R.string.unable_to_get_loaction, Toast.LENGTH_SHORT).show();
                } else {
                    sendLocationMessage(latitude, longitude, locationAddress, to, isGroup);
                }
                break;
            case VIDEO:
                EMVideoMessageBody mVideoBody = (EMVideoMessageBody) forwardMsg.getBody();
                String mVideoUrl = mVideoBody.getLocalUrl();
                String mVideoThumUrl = mVideoBody.getLocalThumb();
                if (!isFileExists(mVideoUrl)) {
                    Toast.makeText(appContext, appContext.getString(R.string.forward_limite_video), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        sendVideoMessage(mVideoUrl, mVideoThumUrl, mVideoBody.getDuration(), to, isGroup);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case FILE:
                EMFileMessageBody mFileBody = (EMFileMessageBody) forwardMsg.getBody();
                String filePath = EaseFileUtil.getInstance().getFilePathByMessageBody(mFileBody);
                if (TextUtils.isEmpty(filePath) || !isFileExists(filePath)) {
                    Toast.makeText(appContext, appContext.getString(R.string.forward_limit_file), Toast.LENGTH_SHORT).show();
                } else {
                    // File bodies marked with internal_type gif are re-sent through
                    // sendGifMessage, so the copy keeps the gif marking.
                    String messageType = forwardMsg.getStringAttribute("internal_type", "");
                    if (messageType.equals("gif")) {
                        sendGifMessage(filePath, to, isGroup);
                    } else {
                        sendFileMessage(filePath, to, isGroup);
                    }
                }
                break;
            case VOICE:
                EMVoiceMessageBody mVoiceBody = (EMVoiceMessageBody) forwardMsg.getBody();
                String mVoicePath = mVoiceBody.getLocalUrl();
                if (!isFileExists(mVoicePath)) {
                    Toast.makeText(appContext, appContext.getString(R.string.forward_limite_voice), Toast.LENGTH_SHORT).show();
                } else {
                    sendVoiceMessage(mVoicePath,
                            mVoiceBody.getLength(), to, isGroup);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Takes the text after the last "/" of remoteUrl, or the whole string when there is none, and
     * appends it to the SDK image directory: "a/b/c.jpg" gives "<imageDir>/c.jpg". remoteUrl must
     * be non-null.
     */
    public String getLocalFilePath(String remoteUrl) {
        String imageName = null;
        String path = null;
        if (remoteUrl.contains("/")) {
            imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
            path = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + imageName;
        } else {
            path = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + remoteUrl;
        }
        return path;
    }

    /**
     * send text message, filtered for sensitive words
     */
    public void sendTextMessage(String content, String to, boolean isGroup) {
        // The content is filtered through the sensitive-word helper before the message is created,
        // so the stored and sent text is the filtered one.
        EMMessage message = EMMessage.createTxtSendMessage(SensitiveWordHelper.getInstance().transforForSensertive(content), to);
        if (isGroup) {
            message.setChatType(ChatType.GroupChat);
        }
        sendMessage(message);
    }

    /**
     * Like every send helper below, this sets GroupChat only when isGroup is true, otherwise
     * keeping the SDK's default chat type, and ends in sendMessage.
     */
    public void sendBigExpressionMessage(String content, String identityCode, String to, boolean isGroup) {
        EMMessage message = EaseCommonUtils.createExpressionMessage(to, content, identityCode);
        if (isGroup) {
            message.setChatType(ChatType.GroupChat);
        }
        sendMessage(message);
    }

    /**
     * send voice
     *
     * @param filePath
     * @param length
     */
    public void sendVoiceMessage(String filePath, int length, String to, boolean isGroup) {
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, to);
        if (isGroup) {
            message.setChatType(ChatType.GroupChat);
        }
        sendMessage(message);
    }

    /**
     * send image
     *
     * @param filePath
     */
    public void sendImageMessage(String filePath, String to, boolean isGroup) {
        // The true argument asks the SDK to send the original image rather than a compressed copy.
        EMMessage message = EMMessage.createImageSendMessage(filePath, true, to);
        if (isGroup) {
            message.setChatType(ChatType.GroupChat);
        }
        sendMessage(message);
    }

    /**
     * send location
     *
     * @param latitude
     * @param longitude
     * @param locationAddress
     */
    public void sendLocationMessage(double latitude, double longitude, String locationAddress, String to, boolean isGroup) {
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, to);
        if (isGroup) {
            message.setChatType(ChatType.GroupChat);
        }
        sendMessage(message);
    }

    /**
     * send video
     *
     * @param filePath
     */
    public void sendVideoMessage(String filePath, String localThumb, int length, String to, boolean isGroup) {
        EMMessage message = EMMessage.createVideoSendMessage(filePath, localThumb, length, to);
        if (isGroup) {
            message.setChatType(ChatType.GroupChat);
        }
        sendMessage(message);
    }

    /**
     * send file
     *
     * @param filePath
     */
    public void sendFileMessage(String filePath, String to, boolean isGroup) {
        EMMessage message = EMMessage.createFileSendMessage(filePath, to);
        if (isGroup) {
            message.setChatType(ChatType.GroupChat);
        }
        sendMessage(message);
    }

    protected void sendGifMessage(String path, String to, boolean isGroup) {
        // Sent as a file message marked with internal_type gif, which forwardMessage checks for.
        EMMessage message = EMMessage.createFileSendMessage(path, to);
        // 设置本地图片为gif，而不是jpg等
        message.setAttribute("internal_type", "gif");
        // 此gif消息在本地path见 emeotion --> sid--> gifId
        message.setAttribute("sid", "gifId");
        if (isGroup) {
            message.setChatType(ChatType.GroupChat);
        }
        sendMessage(message);
    }

    /**
     * 发送消息
     *
     * 部分需要在发送消息前处理，应在message必要属性赋值完成后调用该方法
     *
     * @param message
     */
    public void sendMessage(EMMessage message) {
        // Without a network only a toast is shown and the message is dropped; there is no retry
        // queue here.
        if (!NetUtils.hasNetwork(appContext)) {
            Toast.makeText(appContext, appContext.getString(R.string.no_available_net_to_send_msg), Toast.LENGTH_SHORT).show();
        } else {
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }


    /**
     * @param title
     * @param url
     */
    public void sendYunPanMessage(String type, String title, String url, String fileSize, String appfileId, String time,
                                  String userId, String to, boolean isGroup) {
        // The body text is fixed. The card fields travel as attributes, and type becomes
        // internal_type.
        EMMessage message = EMMessage.createTxtSendMessage("云盘", to);
        message.setAttribute("internal_type", type);
        message.setAttribute("title", title);
        message.setAttribute("url", url);
        message.setAttribute("fileSize", fileSize);

        message.setAttribute("appfileId", appfileId);
        message.setAttribute("time", time);
        message.setAttribute("userId", userId);

        if (isGroup) {
            message.setChatType(ChatType.GroupChat);
        }
        sendMessage(message);
    }

    /**
     * @param title
     * @param url
     */
    public void sendNoteMessage(String type, String title, String url, String sid, String to, boolean isGroup) {
        EMMessage message = EMMessage.createTxtSendMessage("云笔记", to);
        message.setAttribute("internal_type", type);
        message.setAttribute("title", title);
        message.setAttribute("url", url);
        message.setAttribute("sid", sid);
        if (isGroup) {
            message.setChatType(ChatType.GroupChat);
        }
        sendMessage(message);
    }

    /**
     * send community
     *
     * @param title
     * @param url
     */
    public void sendCommunityMessage(String type, String title, String content, String url, String icon, String to, boolean isGroup, String shareType) {
        EMMessage message = EMMessage.createTxtSendMessage("分享", to);
        // internal_type is fixed to share, whatever type is passed, matching the value
        // shareCommunity puts into its intent.
        message.setAttribute("internal_type", "share");
        message.setAttribute("title", title);
        message.setAttribute("content", content);
        message.setAttribute("url", url);
        message.setAttribute("icon", icon);
        message.setAttribute("shareType", shareType);
        if (isGroup) {
            message.setChatType(ChatType.GroupChat);
        }
        sendMessage(message);
    }

    public void shareCommunity(Context context, String title, String content, String url, String icon) {
        // Checks the network, then opens ShareActivity with internal_type share and the card
        // fields. The share helpers below do the same with internal_type sendWords, note, upan,
        // email and oa.
        if (!NetUtils.hasNetwork(appContext)) {
            Toast.makeText(appContext, appContext.getString(R.string.no_available_net_to_send_msg), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("internal_type", "share");
            intent.putExtra("title", title);
            intent.putExtra("subcontent", content);
            intent.putExtra("url", url);
            intent.putExtra("icon", icon);
            context.startActivity(intent);
        }
    }

    public void sendMemoryMessage(String type, String title, String content, String url, String icon, String to, boolean isGroup) {
        EMMessage message = EMMessage.createTxtSendMessage("示例记忆", to);
        // internal_type is fixed to sendWords, matching shareMemory.
        message.setAttribute("internal_type", "sendWords");
        message.setAttribute("title", title);
        message.setAttribute("content", content);
        message.setAttribute("url", url);
        message.setAttribute("icon", icon);
        if (isGroup) {
            message.setChatType(ChatType.GroupChat);
        }
        sendMessage(message);
    }

    public void shareMemory(Context context, String title, String content, String url, String icon) {
        if (!NetUtils.hasNetwork(appContext)) {
            Toast.makeText(appContext, appContext.getString(R.string.no_available_net_to_send_msg), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("internal_type", "sendWords");
            intent.putExtra("title", title);
            intent.putExtra("subcontent", content);
            intent.putExtra("url", url);
            intent.putExtra("icon", icon);
            context.startActivity(intent);
        }
    }

    public void shareNote(Context context, String title, String url, String content, String sid) {
        if (!NetUtils.hasNetwork(appContext)) {
            Toast.makeText(appContext, appContext.getString(R.string.no_available_net_to_send_msg), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("internal_type", "note");
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("sid", sid);
            intent.putExtra("subcontent", content);
            context.startActivity(intent);
        }
    }

    public void shareYunpan(Context context, String title, String url, String fileSize, String appfileId, String time, String userId) {
        if (!NetUtils.hasNetwork(appContext)) {
            Toast.makeText(appContext, appContext.getString(R.string.no_available_net_to_send_msg), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("internal_type", "upan");
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("fileSize", fileSize);
            intent.putExtra("appfileId", appfileId);
            intent.putExtra("time", time);
            intent.putExtra("userId", userId);
            context.startActivity(intent);
        }
    }

    public void shareEmailFile(Context context, String title, String url) {
        if (!NetUtils.hasNetwork(appContext)) {
            Toast.makeText(appContext, appContext.getString(R.string.no_available_net_to_send_msg), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("internal_type", "email");
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    public void shareOAFile(Context context, String title, String url) {
        if (!NetUtils.hasNetwork(appContext)) {
            Toast.makeText(appContext, appContext.getString(R.string.no_available_net_to_send_msg), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("internal_type", "oa");
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * One-to-one overload. The private version stores content as both body and title, plus the
     * font index, which forwardMessage reads back.
     */
    protected void sendArtMessage(String type1, String content, int fontindx, String to) {
        sendArtMessage(type1, content, fontindx, to, false);
    }

    private void sendArtMessage(String type1, String content, int fontindx, String to, boolean isGroup) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        message.setAttribute("internal_type", type1);
        message.setAttribute("title", content);
        message.setAttribute("fontindex", fontindx);
        if (isGroup) {
            message.setChatType(ChatType.GroupChat);
        }
        sendMessage(message);
    }

    private void updateGroupNick(final String groupID) {
        // Requests the group's nicknames newer than the stored nick version on the io scheduler.
        // onErrorReturn turns any stream error into a ResponseBean with rtCode 222222 and the
        // error text, so the subscriber receives a bean instead of an error signal. On success the
        // returned version is stored and the nick list written to NickDao.
        APIService service = RetrofitClient.builderRetrofit().create(APIService.class);
        service.getGroupNick(groupID, getCurrentGroupNickVersion()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).onErrorReturn(new Func1<Throwable, ResponseBean<GroupNickResponce>>() {
            @Override
            public ResponseBean<GroupNickResponce> call(Throwable throwable) {
                ResponseBean<GroupNickResponce> responseBean = new ResponseBean<>();
                responseBean.setRtCode("222222");
                responseBean.setRtMessage(throwable.getMessage());
                return responseBean;
            }
        }).observeOn(Schedulers.io()).subscribe(new ApiSubscriber<>(new ApiCallBack<GroupNickResponce>() {
            @Override
            public void onSuccess(GroupNickResponce groupNickResponce) {
                if (groupNickResponce != null) {
                    imModel.setCurrentGroupNickVersion(groupNickResponce.getNickVersion());
                    Log.d(TAG, "get responce : " + groupNickResponce);
                    NickDao nickDao = new NickDao(appContext);
                    ArrayList<GroupNickBean> nicks = groupNickResponce.getList();
                    nickDao.addOrUpdateGroup(groupID, nicks);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, message);
            }
        }));
    }

    private void updateGroupsNickAndAnnouncement() {
        // Builds the id list as a bracketed comma string: groups g1 and g2 give "[g1,g2]", one
        // group gives "[g1]". With no local groups the nick and announcement requests are skipped,
        // but the pinned-conversation request below still runs.
        List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
        if (groups.size() > 0) {
            String groupIDs = "";
            for (int i = 0; i < groups.size(); i++) {
                if (i == 0) {
                    groupIDs += "[" + groups.get(i).getGroupId();
                } else {
                    groupIDs += "," + groups.get(i).getGroupId();
                }
                if (i == groups.size() - 1) {
                    groupIDs += "]";
                }
            }
            APIService service = RetrofitClient.builderRetrofit().create(APIService.class);
            service.getGroupsNick(groupIDs, getCurrentGroupNickVersion()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).onErrorReturn(new Func1<Throwable, ResponseBean<GroupsNickResponce>>() {
                @Override
                public ResponseBean<GroupsNickResponce> call(Throwable throwable) {
                    ResponseBean<GroupsNickResponce> responseBean = new ResponseBean<>();
                    responseBean.setRtCode("222222");
                    responseBean.setRtMessage(throwable.getMessage());
                    return responseBean;
                }
            }).observeOn(Schedulers.io()).subscribe(new ApiSubscriber<>(new ApiCallBack<GroupsNickResponce>() {


                @Override
                public void onSuccess(GroupsNickResponce groupsNickResponce) {
                    if (groupsNickResponce != null) {
                        // The new nick version is stored before the entries are written; entries
                        // without a group id are skipped.
                        setCurrentGroupNickVersion(groupsNickResponce.getNickVersion());
                        ArrayList<ArrayList<GroupNickBean>> nickList = groupsNickResponce.getList();
                        NickDao nickDao = new NickDao(appContext);
                        for (ArrayList<GroupNickBean> list : nickList) {
                            for (GroupNickBean bean : list) {
                                if (!TextUtils.isEmpty(bean.getGroupId())) {
                                    nickDao.addOrUpdateGroup(bean.getGroupId(), bean.getLoginName(), bean.getNickName());
                                }

                            }
                        }
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    Log.d(TAG, message);
                }
            }));

            APIService service2 = RetrofitClient.builderRetrofit().create(APIService.class);
            service2.getGroupsAnnouncement(groupIDs).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).onErrorReturn(new Func1<Throwable, ResponseBean<GroupAnnouncementResponce>>() {
                @Override
                public ResponseBean<GroupAnnouncementResponce> call(Throwable throwable) {
                    ResponseBean<GroupAnnouncementResponce> responseBean = new ResponseBean<>();
                    responseBean.setRtCode("222222");
                    responseBean.setRtMessage(throwable.getMessage());
                    return responseBean;
                }
            }).observeOn(Schedulers.io()).subscribe(new ApiSubscriber<>(new ApiCallBack<GroupAnnouncementResponce>() {


                @Override
                public void onFailure(String code, String message) {
                    Log.d(TAG, message);
                }

                @Override
                public void onSuccess(GroupAnnouncementResponce groupAnnouncementResponce) {
                    if (groupAnnouncementResponce != null) {
                        // Stores the announcement version, then upserts each announcement by group
                        // id.
                        setCurrentGroupANVersion(groupAnnouncementResponce.getGroupVersion());
                        ArrayList<GroupAnnouncement> announcements = groupAnnouncementResponce.getList();
                        AnnouncementDao announcementDao = new AnnouncementDao(appContext);
                        for (GroupAnnouncement an : announcements) {
                            announcementDao.addOrUpdateGroup(an.getGroupId(), an.getTitle(), an.getDescription(), an.getUpdateTime());
                        }
                    }
                }
            }));
        }
        // The server's pinned list replaces local state: all top flags are cleared first, then set
        // for each returned dialog id. A failed request leaves the local flags as they were.
        APIService service3 = RetrofitClient.builderRetrofit().create(APIService.class);
        service3.getAllTopConversations(IMHelper.getInstance().getCurrentUsernName()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).onErrorReturn(new Func1<Throwable, ResponseBean<TopConversationsResponce>>() {
            @Override
            public ResponseBean<TopConversationsResponce> call(Throwable throwable) {
                ResponseBean<TopConversationsResponce> responseBean = new ResponseBean<>();
                responseBean.setRtCode("222222");
                responseBean.setRtMessage(throwable.getMessage());
                throwable.printStackTrace();
                return responseBean;
            }
        }).observeOn(Schedulers.io()).subscribe(new ApiSubscriber<>(new ApiCallBack<TopConversationsResponce>() {

            @Override
            public void onSuccess(TopConversationsResponce responce) {
                if (responce != null) {
                    GroupDao groupDao = new GroupDao(appContext);
                    groupDao.resetGroupTops();
                    ArrayList<TopConversationBean> list = responce.getList();
                    for (TopConversationBean bean : list) {
                        groupDao.updateTopGroup(bean.getDialog_id(), true);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "get Top conversations failed : " + message);
            }
        }));
    }


    /**
     * Only clears the go-background preference when a reconnect is pending and the user is logged
     * in; it does not reconnect by itself.
     */
    public void reconnectIntenet() {
        Log.d("IMConnect", "onResume: here");
        if (needReconnect && isLoggedIn()) {
            Log.d("IMConnect", "reconeectIntent start");
            PreferenceManager.getInstance().setGoBackGround(false);
        } else {
            Log.d("IMConnect", "reconnectIntenet: skip");
        }
    }

    /**
     * Returns the nick when a user record exists, otherwise the raw id.
     */
    public String getUserName(String from) {
        String nickName;
        EaseUser easeUser = EaseUserUtils.getUserInfo(from);
        if (easeUser != null) {
            nickName = easeUser.getNick();
            return nickName;
        }
        return from;
    }

    /**
     * Null or empty paths count as missing.
     */
    private boolean isFileExists(String path) {
        boolean isExists = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null && file.exists()) {
                isExists = true;
            }
        }
        return isExists;
    }

    private void handleSensitiveIssue() {
        // Runs on every connect: loads the local keywords, requests updates since the stored
        // version, then uploads hit records if they are due.
        Log.d(TAG, "handleSensitiveIssue");
        SensitiveWordHelper.getInstance().initKeyWords();
        updateSensitiveWordsIfNeed();
        uploadRecordsIfNeed();
    }

    private void updateSensitiveWordsIfNeed() {
        APIService service = RetrofitClient.builderRetrofit().create(APIService.class);
        service.getSensitiveWords(SensitiveWordHelper.getInstance().getSensitiveVersion()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).onErrorReturn(new Func1<Throwable, ResponseBean<SensitiveWordsResponce>>() {
            @Override
            public ResponseBean<SensitiveWordsResponce> call(Throwable throwable) {
                ResponseBean<SensitiveWordsResponce> responseBean = new ResponseBean<>();
                responseBean.setRtCode("222222");
                responseBean.setRtMessage(throwable.getMessage());
                throwable.printStackTrace();
                return responseBean;
            }
        }).observeOn(Schedulers.io()).subscribe(new ApiSubscriber<>(new ApiCallBack<SensitiveWordsResponce>() {


            @Override
            public void onSuccess(SensitiveWordsResponce sensitiveWordsResponce) {
                // Items with state 0 are removed by id; the others are upserted by their parent
                // word. The keyword set is rebuilt only when the server sent items, but the
                // version is stored even for an empty list.
                SensertiveDao dao = new SensertiveDao(appContext);
                ArrayList<SensitiveWordItem> words = sensitiveWordsResponce.getList();
                for (SensitiveWordItem item : words) {
                    if (item.getState() == 0) {
                        dao.removeWord(item.getId());
                    } else {
                        dao.createOrUpdateWord(item.getParent());
                    }
                }
                if (words.size() > 0) {
                    SensitiveWordHelper.getInstance().updateKeyWords();
                }
                SensitiveWordHelper.getInstance().updateSensitiveVersion(sensitiveWordsResponce.getVersion());
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "onFailure : " + message);
            }
        }));
    }

    private void uploadRecordsIfNeed() {
        // Uploads only when records exist and at least 24 × 3600 × 1000 = 86,400,000 ms have
        // passed since the last update. Each attempt runs on a new thread, and a failure calls
        // this method again. After three failed attempts uploadCount is 3, so the next call resets
        // it and stamps the last update time, deferring retries by a day. A success clears the
        // records and stamps the time.
        if (SensitiveWordHelper.getInstance().hasRecords()) {
            if (uploadCount == 3) {
                uploadCount = 0;
                SensitiveWordHelper.getInstance().updateLastUpdateTime(System.currentTimeMillis());
            } else if (System.currentTimeMillis() - SensitiveWordHelper.getInstance().getLastUpdateTime() >= 24 * 3600 * 1000) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadCount++;
                        APIService service = RetrofitClient.builderRetrofit().create(APIService.class);
                        service.addSensitiveWordsRecords(SensitiveWordHelper.getInstance().getRecords()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).onErrorReturn(new Func1<Throwable, ResponseBean>() {
                            @Override
                            public ResponseBean call(Throwable throwable) {
                                ResponseBean responseBean = new ResponseBean<>();
                                responseBean.setRtCode("222222");
                                responseBean.setRtMessage(throwable.getMessage());
                                throwable.printStackTrace();
                                return responseBean;
                            }
                        }).observeOn(Schedulers.io()).subscribe(new ApiSubscriber<>(new ApiCallBack() {


                            @Override
                            public void onSuccess(Object o) {
                                Log.d(TAG, "upload sensitive records success");
                                SensitiveWordHelper.getInstance().clearRecords();
                                SensitiveWordHelper.getInstance().updateLastUpdateTime(System.currentTimeMillis());
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                Log.d(TAG, "on upload sensitive records failed : " + message);
                                uploadRecordsIfNeed();
                            }
                        }));
                    }
                }).start();
            }

        }
    }

    public boolean isSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(boolean sendStatus) {
        this.sendStatus = sendStatus;
    }

    public boolean isSyoaProject() {
        return isSyoa;
    }

    public void setSyoaProject(boolean syoa) {
        isSyoa = syoa;
    }

    /**
     * Keeps contactList, UserDao and the contact screens in step with SDK contact events. Each
     * added or deleted contact ends with an action_contact_changed broadcast.
     */
    public class MyContactListener implements EMContactListener {

        @Override
        public void onContactAdded(String easemoborusername) {
            // The map comes from getContactList, so it is non-null only while logged in. A contact
            // already present is not saved again, but the broadcast is still sent.
            Map<String, EaseUser> localUsers = getContactList();
            EaseUser user = new EaseUser(easemoborusername);
            if (!localUsers.containsKey(easemoborusername)) {
                saveContact(user);
            }
            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }

        @Override
        public void onContactDeleted(String easemoborusername) {
            // Removes the contact from both the in-memory map and the UserDao table.
            IMHelper.getInstance().getContactList().remove(easemoborusername);
            userDao.deleteContact(easemoborusername);
            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));

        }

        @Override
        public void onContactInvited(String easemobusername, String reason) {

        }

        @Override
        public void onFriendRequestAccepted(String easemobusername) {

        }

        @Override
        public void onFriendRequestDeclined(String easemobusername) {
            Log.d(easemobusername, easemobusername + "拒绝了你的好友请求");
        }
    }
}
