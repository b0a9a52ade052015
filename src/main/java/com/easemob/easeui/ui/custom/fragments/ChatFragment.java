/*
 * Turns chat events into sent messages and follow-up screens, extending the shared chat fragment
 * and acting as its own EaseChatFragmentHelper. Share and memory payloads arrive as JSONArrays
 * over RxBus between onCreate and onDestroy and go out as tagged text messages. Extend-menu clicks
 * and bubble long-presses open other activities for a result. onActivityResult then dispatches on
 * request code and result code to forward, delete, copy, share, broadcast or send media and cards.
 * chatType is read throughout: 1 is a single chat, 2 a group, and any value other than 1 marks
 * outgoing shares as group messages.
 */
package com.easemob.easeui.ui.custom.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.zenbevo.cmss.iflylib.VoiceBroadcastActivity;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.mcoa.sharesdk.onekeyshare.OnekeyShare;

import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.timing.ui.TimingNewMessageActivity;
import com.easemob.easeui.ui.ArtActivity;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.ui.VoiceTurnTextActivity;
import com.easemob.easeui.ui.custom.activities.ContextMenuActivity;
import com.easemob.easeui.ui.custom.activities.ForwardActivity;
import com.easemob.easeui.ui.custom.activities.GroupDetailsActivity;
import com.easemob.easeui.ui.custom.activities.ImageGridActivity;
import com.easemob.easeui.ui.custom.activities.MiGuGroupDetailsActivity;
import com.easemob.easeui.ui.custom.activities.MiGuShowSingleSettingActivity;
import com.easemob.easeui.ui.custom.activities.ShowSingleSettingActivity;
import com.easemob.easeui.ui.custom.activities.SelectBusinessCardActivity;
import com.easemob.easeui.ui.custom.activities.VideoCallActivity;
import com.easemob.easeui.ui.custom.activities.VoiceCallActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.NetUtils;
import com.hyphenate.util.PathUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {
    // constant start from 11
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    public static final int REQUEST_CODE_ART = 15;
    /**
     * Equals REQUEST_CODE_ART, so a result from ArtActivity lands in the branch keyed on this
     * constant in onActivityResult, and the drawn art is sent from there.
     */
    private static final int REQUEST_CODE_SEND_RED_PACKET = 15;
    private static final int REQUEST_CODE_BC = 20;
    private static final int REQUEST_CODE_YUNPAN = 21;
    private static final int REQUEST_CODE_NOTE = 22;

    /**
     * Row type ids returned by CustomChatRowProvider.getCustomChatRowType: 1 and 2 are sent and
     * received voice-call records, 3 and 4 video-call records.
     */
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    private static final int MESSAGE_TYPE_RECV_RED_PACKET = 5;
    private static final int MESSAGE_TYPE_SEND_RED_PACKET = 6;
    private static final int MESSAGE_TYPE_SEND_RED_PACKET_ACK = 7;
    private static final int MESSAGE_TYPE_RECV_RED_PACKET_ACK = 8;

    /**
     * Extend-menu item ids passed to registerExtendMenuItem and matched by value in
     * onExtendMenuItemClick; ITEM_READFIRE is 15 and ITEM_NOTE below shares 16 with
     * ITEM_RED_PACKET.
     */
    private static final int ITEM_VIDEO = 11;
    private static final int ITEM_FILE = 12;
    private static final int ITEM_VOICE_CALL = 13;
    private static final int ITEM_VIDEO_CALL = 14;
    private static final int ITEM_READFIRE = 15;

    private static final int ITEM_RED_PACKET = 16;
    private static final int ITEM_WEB_SAVE = 17;
    private static final int ITEM_BUSINESS_CARD = 18;
    private static final int ITEM_SHAKE = 19;
    private static final int ITEM_ART = 20;
    private static final int ITEM_TIMING_MESSAGE = 21;
    private static final int ITEM_NOTE = 16;
    private static final int ITEM_MY_DISK = 22;
    private static final int ITEM_MY_ALBUMS = 23;
    private static final int ITEM_MY_FAVORITE = 24;
    //robot
    private boolean isRobot;
    /**
     * Holds the text body chosen for broadcast in context-menu result 110, so it can still be read
     * when the overlay-permission screen returns under request code 100.
     */
    private EMTextMessageBody mTextBodyForBroad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bounds the window in which the "IM" and
        // "sendWordToIM" subscribers below receive events.
        RxBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    protected void setUpView() {
        // The helper is set before super.setUpView() so the callbacks this class implements are in
        // place when the base setup runs.
        setChatFragmentHelper(this);
        if (chatType == 1) {
        }
        super.setUpView();
    }

    @Override
    protected void registerExtendMenuItem() {
        // The base items are registered first and these three are added after them, each routed to
        // onExtendMenuItemClick by its ITEM_ id.
        super.registerExtendMenuItem();
        //我的网盘
        inputMenu.registerExtendMenuItem(R.string.ex_menu_disk, R.drawable.ic_ease_my_disk, ITEM_MY_DISK, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.ex_menu_albums, R.drawable.ic_ease_my_albums, ITEM_MY_ALBUMS, extendMenuItemClickListener);
        //我的收藏
        inputMenu.registerExtendMenuItem(R.string.ex_menu_favorite, R.drawable.ic_ease_my_favorite, ITEM_MY_FAVORITE, extendMenuItemClickListener);
    }

    @Subscribe(tags = {@Tag("IM")})
    public void sendToIMResult(JSONArray array) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // Each element is re-parsed from its string form, so an element that is not a
                    // JSON object throws JSONException, which is printed, and the loop moves on to
                    // the next element.
                    JSONObject obj = new JSONObject(array.get(i).toString());
                    // Missing keys fall back to the empty string given as the default, so a share
                    // with no icon still goes out with an empty icon attribute.
                    String title = JsonUtils.getJsonStringValue("title", "", obj);//标题
                    String content = JsonUtils.getJsonStringValue("content", "", obj);//内容
                    String url = JsonUtils.getJsonStringValue("url", "", obj);//url
                    String iconUrl = JsonUtils.getJsonStringValue("icon", "", obj);
                    boolean isGroup = chatType != 1;
                    sendCommunityMessage("", title, content, url, iconUrl, toChatUsername, isGroup);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 发送分享消息
     * params title, content, url,icon, toUsername
     */
    public void sendCommunityMessage(String msgId, String title, String content, String url, String icon, String toUsername, boolean isChatGroup) {
        EMMessage message = EMMessage.createTxtSendMessage("分享", toUsername);
        message.setAttribute("internal_type", "share");
        message.setAttribute("title", title);
        message.setAttribute("content", content);
        message.setAttribute("url", url);
        message.setAttribute("icon", icon);

        // Only the group case is set explicitly; otherwise the message keeps the chat type
        // createTxtSendMessage gave it.
        if (isChatGroup) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(message);
    }

    /**
     * 接收到需要发送到IM的记忆消息
     */
    @Subscribe(tags = {@Tag("sendWordToIM")})
    public void sendWordToIM(JSONArray array) {
        if (array != null) {
            JSONObject obj = null;
            try {
                // With an empty array, get(0) throws JSONException, which is caught and printed,
                // so nothing is sent.
                obj = new JSONObject(array.get(0).toString());
                String user = JsonUtils.getJsonStringValue("user", "", obj);//用户名称
                String words = JsonUtils.getJsonStringValue("words", "", obj);//内容
                String url = JsonUtils.getJsonStringValue("url", "", obj);//url
                boolean isGroup = chatType != 1;
                // The words become the content, the title and icon are sent empty, and the url is
                // passed through.
                sendMemoryMessage("", words, url, "", toChatUsername, isGroup);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void sendMemoryMessage(String title, String content, String url, String icon, String toUsername, boolean isChatGroup) {
        EMMessage message = EMMessage.createTxtSendMessage("哪咖记忆", toUsername);
        message.setAttribute("internal_type", "sendWords");
        message.setAttribute("title", title);
        message.setAttribute("content", content);
        message.setAttribute("url", url);
        message.setAttribute("icon", icon);

        if (isChatGroup) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The go-background flag is cleared on every result, before any request code is checked.
        super.onActivityResult(requestCode, resultCode, data);
        PreferenceManager.getInstance().setGoBackGround(false);
        // Request code 4 carries a picked username back, which is inserted as an @ mention in the
        // input box.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK
                && data != null) {
            inputAtUsername(data.getStringExtra("username"), false);
        }
        // send the drawn art message
        if (requestCode == REQUEST_CODE_SEND_RED_PACKET && resultCode == Activity.RESULT_OK
                && data != null) {
            // A type_id that is absent defaults to 0, and an empty content string sends nothing.
            String content = data.getStringExtra("content");
            int type = data.getIntExtra("type_id", 0);
            if (!content.equals("")) {
                sendArtMessage("art", content, type);
            }
        }
        /**
         * 请求结果，看是否有权限
         */
        if (requestCode == 100) {//结果（同意、拒绝）回调
            // On M and later the broadcast starts only if the overlay permission is now granted;
            // below M no such permission exists, so it always starts. This relies on
            // mTextBodyForBroad having been set in context-menu case 110.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getContext())) {
                    VoiceBroadcastActivity.goToBroadcast(getContext(), mTextBodyForBroad.getMessage(), 16);
                }
            } else {
                VoiceBroadcastActivity.goToBroadcast(getContext(), mTextBodyForBroad.getMessage(), 16);
            }
        }
        // ContextMenuActivity reports the chosen action as its result code, and each case below
        // acts on contextMenuMessage, the message that was long-pressed.
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            switch (resultCode) {
                // Copy; this cast assumes the pressed message has a text body.
                case 50:
                    clipboard.setText(((EMTextMessageBody) contextMenuMessage.getBody()).getMessage());
                    break;
                // Delete removes the message from the local conversation by id and then redraws
                // the list.
                case 60:
                    conversation.removeMessage(contextMenuMessage.getMsgId());
                    refreshUI();
                    break;
                // Forward checks the network and then, for media, that the file is on the device;
                // any failed check shows a toast and returns, skipping the RESULT_OK handling
                // below.
                case 70:
                    //检查网络是否可用
                    if (!NetUtils.hasNetwork(getActivity())) {
                        Toast.makeText(getActivity(), getString(R.string.no_available_net_to_send_msg), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //检查文件是否存在
                    switch (contextMenuMessage.getType()) {
                        case IMAGE:
                            // An image counts as forwardable only if a file named after the last
                            // segment of its remote URL is in the image directory, or its thumbnail
                            // is here (IMHelper then forwards the thumbnail).
                            String imageFilepath = getLocalFilePath(((EMImageMessageBody) contextMenuMessage.getBody()).getRemoteUrl());
                            if (!isFileExists(imageFilepath) && !isFileExists(((EMImageMessageBody) contextMenuMessage.getBody()).thumbnailLocalPath())) {
                                Toast.makeText(getActivity(), getString(R.string.forward_limit_file), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        // Files, videos and voice clips must have their own local file; each type
                        // has its own toast text when the file is missing.
                        case FILE:
                            String filepath = ((EMFileMessageBody) contextMenuMessage.getBody()).getLocalUrl();
                            boolean flag = isFileExists(filepath);
                            if (!flag) {
                                Toast.makeText(getActivity(), getString(R.string.forward_limit_file), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        case VIDEO:
                            String videoPath = ((EMVideoMessageBody) contextMenuMessage.getBody()).getLocalUrl();
                            boolean videoFlag = isFileExists(videoPath);
                            if (!videoFlag) {
                                Toast.makeText(getActivity(), getString(R.string.forward_limite_video), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        case VOICE:
                            String voicePath = ((EMVoiceMessageBody) contextMenuMessage.getBody()).getLocalUrl();
                            boolean voiceFlag = isFileExists(voicePath);
                            if (!voiceFlag) {
                                Toast.makeText(getActivity(), getString(R.string.forward_limite_voice), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    // The forward screen gets only the message id.
                    Intent intent = new Intent(getActivity(), ForwardActivity.class);
                    intent.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
                    startActivity(intent);
                    break;
                case 80:// 多选删除
                    enterMore(true);
                    break;
                case 90://收藏单个message
                    collectionOneMsg(contextMenuMessage);
                    break;
                // Voice to text: a received voice message first downloads its attachment on a
                // background thread, and the screen opens from onPostExecute on the main thread
                // once the call returns. A sent message already has its file, so it opens at once.
                case 100:
                    if (contextMenuMessage.direct() == EMMessage.Direct.RECEIVE) {
                        new AsyncTask<Void, Void, Void>(){

                            @Override
                            protected Void doInBackground(Void... voids) {

                                EMClient.getInstance().chatManager().downloadAttachment(contextMenuMessage);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                Intent i = new Intent(getContext(), VoiceTurnTextActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("message",contextMenuMessage);
                                i.putExtras(bundle);
                                startActivity(i);
                            }
                        }.execute();


                    }else {
                        Intent i = new Intent(getContext(), VoiceTurnTextActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("message",contextMenuMessage);
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                    break;
                case 110:
                    // The cast assumes a text body; the text is kept in the field so the
                    // request-100 branch above can reuse it after the settings screen.
                    mTextBodyForBroad = (EMTextMessageBody) contextMenuMessage.getBody();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //检查是否已经打开显示在其他应用上层，若没打开则跳转打开
                        if (Settings.canDrawOverlays(getContext().getApplicationContext()) == false) {
                            // Opens the system overlay-permission page for this package; its
                            // return is handled under request code 100.
                            Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent1.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivityForResult(intent1, 100);
                        } else {//如果已经打开则直接调用接口
                            VoiceBroadcastActivity.goToBroadcast(getContext(), mTextBodyForBroad.getMessage(), 16);
                        }
                    } else {//如果是M以下系统直接调用接口
                        VoiceBroadcastActivity.goToBroadcast(getContext(), mTextBodyForBroad.getMessage(), 16);
                    }
                    break;
                // 120 shares a file message and 130 a video message through the share dialog.
                case 120:
                    shareFileToWeiXin(contextMenuMessage);
                    break;
                case 130:
                    shareVideoToWeiXin(contextMenuMessage);
                    break;
                default:
                    break;
            }
        }
        // Everything below runs only for RESULT_OK, after the context-menu handling, which ignores
        // this check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_VIDEO: //发送选中的视频
                    if (data != null) {
                        // A missing duration defaults to 0.
                        int duration = data.getIntExtra("dur", 0);
                        final String videoPath = data.getStringExtra("path");
                        // The thumbnail file name takes the current time in milliseconds, for
                        // example thvideo1700000000000, so each pick writes a new file in the
                        // image directory.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            // Any failure here, such as a null bitmap or an I/O error, is caught
                            // by the catch below and only printed, so no video is sent.
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            // In a single chat with send status on, the user picks online or
                            // offline delivery in a dialog; in every other case the video is sent
                            // directly.
                            if (IMHelper.getInstance().isSendStatus() && chatType == 1) {
                                showOnlineSendDialog();
                                final int finalDuration = duration;
                                mBtnOnline.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UEMAgent.onClick(v);
                                        // The online button sends a request carrying the video
                                        // path, thumbnail path and duration instead of the video
                                        // message itself.
                                        sendOnlineRequest("onlineRequest", videoPath, "onlineRequestId", "video", file.getAbsolutePath(), finalDuration);
                                        mDialog.dismiss();
                                    }
                                });
                                mBtnOffline.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UEMAgent.onClick(v);
                                        sendVideoMessage(videoPath, file.getAbsolutePath(), finalDuration);
                                        mDialog.dismiss();
                                    }
                                });
                            } else {
                                sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case REQUEST_CODE_SELECT_FILE: //发送选中的文件
                    if (data != null) {
                        // A result without a Uri sends nothing.
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileByUri(uri);
                        }
                    }
                    break;
                case REQUEST_CODE_GROUP_DETAIL:
                    if (data != null) {
                        // The group details screen tags its result: 2000, also the default when
                        // the extra is missing, sends the Uri as a file, 1000 sends it as a
                        // picture, and any other value does nothing.
                        int type = data.getIntExtra("type",2000);
                        if (type == 2000){
                            Uri uri = data.getData();
                            if (uri != null) {
                                sendFileByUri(uri);
                            }
                        }else if (type == 1000){
                            Uri uri = data.getData();
                            if (uri != null) {
                                sendPicByUri(uri);
                            }
                        }
                    }

                    break;
                case REQUEST_CODE_BC:
                    if (data != null) {
                        // A card is sent only when a non-empty login name comes back.
                        String loginName = data.getStringExtra("loginName");
                        if (!TextUtils.isEmpty(loginName)) {
                            sendBCMessage("bc", loginName);
                        }
                    }

                    break;
                case REQUEST_CODE_YUNPAN:
                    if (data != null) {
                        String title = data.getStringExtra("title");
                        String fileSize = data.getStringExtra("fileSize");
                        String url = data.getStringExtra("url");
                        String appfileId = data.getStringExtra("appfileId");
                        String time = data.getStringExtra("time");
                        String userId = data.getStringExtra("userId");
                        // Title and url are both required; the other fields may be null or empty
                        // and are passed on as they are.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                            sendYunPanMessage("upan", title, url, fileSize, appfileId, time, userId);
                        }
                    }

                    break;
                case REQUEST_CODE_NOTE:
                    if (data != null) {
                        String title = data.getStringExtra("title");
                        String url = data.getStringExtra("url");
                        String sid = data.getStringExtra("sid");
                        // As with the previous case, a note is sent only when both title and url
                        // are present.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                            sendNoteMessage("note", title, url, sid);
                        }
                    }

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 分享文件到微信好友
     *
     * @param contextMenuMessage
     */
    private void shareFileToWeiXin(EMMessage contextMenuMessage) {
        EaseUser userInfo = EaseUserUtils.getUserInfo(contextMenuMessage.getFrom());
        OnekeyShare oks = new OnekeyShare();
        // 关掉sso授权后，使用网页授权
        oks.disableSSOWhenAuthorize();
        // The title is a fixed prefix followed by the file name, and the file shared is the local
        // copy.
        oks.setTitle("来自哪咖家：" + ((EMNormalFileMessageBody) contextMenuMessage
                .getBody()).getFileName());
        oks.setImageUrl(userInfo.getAvatar());
        oks.setFilePath(((EMNormalFileMessageBody) contextMenuMessage.getBody()).getLocalUrl());
        oks.show(getActivity());
    }

    /**
     * 分享视频到微信
     *
     * @param contextMenuMessage
     */
    private void shareVideoToWeiXin(EMMessage contextMenuMessage) {
        EaseUser userInfo = EaseUserUtils.getUserInfo(contextMenuMessage.getFrom());
        OnekeyShare oks = new OnekeyShare();
        // 关掉sso授权后，使用网页授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("来自哪咖家：" + ((EMVideoMessageBody) contextMenuMessage
                .getBody()).getFileName());
        oks.setImageUrl(userInfo.getAvatar());
        oks.setFilePath(((EMVideoMessageBody) contextMenuMessage.getBody()).getLocalUrl());
        oks.show(getActivity());
    }

    /**
     * Maps a remote path to a file in the image directory by keeping only the last segment:
     * "a/b/c.jpg" becomes "<image dir>/c.jpg", and "c.jpg" with no slash becomes "<image
     * dir>/c.jpg".
     */
    public String getLocalFilePath(String filePath) {
        String imagePath;
        if (filePath.contains("/")) {
            imagePath = PathUtil.getInstance().getImagePath().getAbsolutePath()
                    + "/" + filePath.substring(filePath.lastIndexOf("/") + 1);
        } else {
            imagePath = PathUtil.getInstance().getImagePath().getAbsolutePath()
                    + "/" + filePath;
        }
        return imagePath;
    }

    public void refreshUI() {
        // Forces the message list to redraw, for example after a message is removed from the
        // conversation.
        messageList.refresh();
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Called for each outgoing message so the fragment can add extension attributes before it
        // goes out.
        if (isRobot) {
            //设置消息extension
            message.setAttribute("em_robot_message", isRobot);
        }
        // Read-after-burn applies only to text, image and voice messages; other types go out
        // without em_readFire even when the mode is on.
        if (isReadFire && (message.getType()== EMMessage.Type.TXT || message.getType()== EMMessage.Type.IMAGE || message.getType()== EMMessage.Type.VOICE)) {
            //设置消息extension
            message.setAttribute("em_readFire", true);
        }
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // A new provider is returned on each call; it holds no state, so instances are
        // interchangeable.
        return new CustomChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {
        // Group chats (chatType 2) open their details: site versions 3 and 4 use
        // MiGuGroupDetailsActivity, and every other version uses GroupDetailsActivity. Both report
        // back under REQUEST_CODE_GROUP_DETAIL.
        if (chatType == 2) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group == null) {
                Toast.makeText(getActivity(), R.string.group_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            // A group that is not found locally shows a toast and opens nothing.
            int siteVersion = EaseUserUtils.getSiteVersion();
            if (siteVersion == 3 || siteVersion == 4) {
                startActivityForResult(new Intent(getActivity(), MiGuGroupDetailsActivity.class).putExtra("groupId", toChatUsername),REQUEST_CODE_GROUP_DETAIL);
            } else {
                startActivityForResult(new Intent(getActivity(), GroupDetailsActivity.class).putExtra("groupId", toChatUsername),REQUEST_CODE_GROUP_DETAIL);
            }

        } else if (chatType == 3) {

        } else {
            // a single chat opens its settings, of the same site versions
            int siteVersion = EaseUserUtils.getSiteVersion();
            startActivity(new Intent(getActivity(), siteVersion == 3 || siteVersion == 4 ? MiGuShowSingleSettingActivity.class
                    : ShowSingleSettingActivity.class).putExtra("username", toChatUsername));
        }
    }

    @Override
    public void onAvatarClick(String username) {
        // Avatar taps go to the profile screen for that username.
        IMHelper.getInstance().goUserProfile(getActivity(), username);
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Returning false means this class does not take over bubble clicks.
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        // Long-presses are ignored while multi-select mode is on.
        if (!inMore){
            // type becomes the ordinal of the message type for the listed types and stays -1 for
            // any other type, and ContextMenuActivity receives it as the "type" extra.
            int type = -1;
            if(message!=null){
                switch (message.getType()){
                    case LOCATION:
                        type = message.getType().ordinal();
                        break;
                    case IMAGE:
                        type = message.getType().ordinal();
                        break;
                    case VOICE:
                        type = message.getType().ordinal();
                        break;
                    case VIDEO:
                        type = message.getType().ordinal();
                        break;
                    case TXT:
                        type = message.getType().ordinal();
                        // A text message opening with the voice-call or video-call marker text
                        // returns before the menu is started.
                        String content = ((EMTextMessageBody)message.getBody()).getMessage();
                        // call records have no context menu
                        if (content!=null) {
                            if (content.startsWith("[语音聊天]") || content.startsWith("[视频聊天]"))
                            return;
                        }
                        break;
                    case CMD:
                        type = message.getType().ordinal();
                        break;
                    case FILE:
                        type = message.getType().ordinal();
                        break;
                }

            }
            // The menu also gets the call flags and internal_type, with defaults false and "", so
            // it can tailor its options, and it returns its choice under
            // REQUEST_CODE_CONTEXT_MENU.
            startActivityForResult((new Intent(getActivity(),ContextMenuActivity.class)).putExtra("message", message).putExtra("type",type)
                    .putExtra("is_video_call",message.getBooleanAttribute("is_video_call",false))
                    .putExtra("is_voice_call",message.getBooleanAttribute("is_voice_call",false))
                    .putExtra("internal_type",message.getStringAttribute("internal_type","")
                    ), REQUEST_CODE_CONTEXT_MENU);
        }
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Every path through this switch returns false, including the early return for notes.
        switch (itemId) {
            // Ids 4 to 7 have no named constant here: voice call, video call, video pick and file
            // pick, each of the first three behind its own permission check.
            case 4:
                if (checkVoiceCallPermission()) {
                    startVoiceCall();
                }
                break;
            case 5:
                if (checkVedioCallPermission()) {
                    startVideoCall();
                }
                break;
            case 6:
                if (checkVideoPermission()) {
                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
                }
                break;
            case 7: //文件
                selectFileFromLocal();
                break;
            // Turns on read-after-burn, which onSetMessageAttributes then applies to later text,
            // image and voice messages.
            case ITEM_READFIRE:
                setReadFire(true);
                break;
            case ITEM_WEB_SAVE:
                // The cloud-disk screen is optional; when no activity class is configured, the tap
                // does nothing.
                if (EaseUserUtils.getYunpanIndexActivity() != null) {
                    startActivityForResult(new Intent(getActivity(), EaseUserUtils.getYunpanIndexActivity()), REQUEST_CODE_YUNPAN);
                }
                break;

            case ITEM_BUSINESS_CARD:
                startActivityForResult(new Intent(getActivity(), SelectBusinessCardActivity.class), REQUEST_CODE_BC);
                break;
            case ITEM_ART:
                Intent artIntent = new Intent(getContext(), ArtActivity.class);
                artIntent.putExtra("to_username", toChatUsername);
                artIntent.putExtra("chat_type", chatType);
                startActivityForResult(artIntent, REQUEST_CODE_ART);
                break;
            case ITEM_TIMING_MESSAGE:
                Intent timingIntent = new Intent(getContext(), TimingNewMessageActivity.class);
                timingIntent.putExtra("to_username", toChatUsername);
                startActivity(timingIntent);
                break;
            case ITEM_SHAKE:
                // The shake is sent as a message carrying the fixed values "shake" and "1".
                sendShakeMessage("shake", "1");
                break;
            case ITEM_NOTE:
                // With no note activity configured, this returns false before starting anything.
                if (EaseUserUtils.getNoteIndexActivity() == null) {
                    return false;
                }
                startActivityForResult((new Intent(getActivity(), EaseUserUtils.getNoteIndexActivity())), REQUEST_CODE_NOTE);
                break;

            // These three open one community screen with a different title and id: "1", "2" or
            // "3".
            case ITEM_MY_DISK:
                IMHelper.getInstance().goCommunityItem(getContext(), "我的网盘", "1");
                break;
            case ITEM_MY_ALBUMS:
                IMHelper.getInstance().goCommunityItem(getContext(), "我的专辑", "2");
                break;
            case ITEM_MY_FAVORITE:
                IMHelper.getInstance().goCommunityItem(getContext(), "我的收藏", "3");
                break;
        }
        return false;
    }

    /**
     * select file
     */
    protected void selectFileFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_files)), REQUEST_CODE_SELECT_FILE);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * make a voice call
     */
    public void startVoiceCall() {
        if (!EMClient.getInstance().isConnected())
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        else {
            startActivity(new Intent(getActivity(), VoiceCallActivity.class).putExtra("username", toChatUsername)
                    .putExtra("isComingCall", false));
            inputMenu.hideExtendMenuContainer();
        }
    }

    /**
     * make a video call
     */
    public void startVideoCall() {
        if (!EMClient.getInstance().isConnected())
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        else {
            startActivity(new Intent(getActivity(), VideoCallActivity.class).putExtra("username", toChatUsername)
                    .putExtra("isComingCall", false));
            inputMenu.hideExtendMenuContainer();
        }
    }

    /**
     * Runs once camera permission is granted and goes straight to the camera capture.
     */
    public void onCameraPermissionAllowed() {
        selectPicFromCamera();
    }

    /**
     * Opens the same video picker as menu item 6, without the permission check, and its result
     * arrives under REQUEST_CODE_SELECT_VIDEO.
     */
    public void toImageGildActivity() {
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
    }

    /**
     * chat row provider
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // Reserves 8 custom row types, one for each MESSAGE_TYPE_ constant, although only
            // types 1 to 4 are ever returned.
            return 8;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Only text messages are checked; a voice-call flag wins over a video-call flag. For
            // example, a received message with is_voice_call true gives 2, and a sent one with
            // is_video_call true gives 3.
            if (message.getType() == EMMessage.Type.TXT) {
                //voice call
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                }
                //video call
                if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }
            }
            // Non-text messages, and text messages with neither call flag, get 0.
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if (message.getType() == EMMessage.Type.TXT) {
            }
            return null;
        }

    }

}
