package com.easemob.easeui.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.ApiCallBack;
import com.easemob.easeui.api.ApiSubscriber;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.model.AddressBean;
import com.easemob.easeui.model.CollectionBean;
import com.easemob.easeui.model.FileBean;
import com.easemob.easeui.model.SaveResultBean;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.custom.activities.ForwardActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.PermissionUtils;
import com.easemob.easeui.utils.StringUtils;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.PathUtil;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The chat screen with the user or group of the "userId" argument ("chatType" 1 one-to-one, 2
 * group): the message list, the input and its extra items, and sending each kind of message.
 * The screen's own behaviour comes from its EaseChatFragmentHelper.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    /** Files larger than this are not sent. */
    private static final long MAX_FILE_SIZE = 10 * 1024 * 1024;

    /** The screen's own part: message attributes, bubble and avatar taps, extra items, custom rows. */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected Bundle fragmentArgs;
    protected String toChatUsername;
    protected int chatType;
    protected EMConversation conversation;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected ClipboardManager clipboard;
    /** The message a long press or context menu acts on. */
    protected EMMessage contextMenuMessage;
    protected boolean isReadFire;
    protected boolean inMore;
    protected Dialog mDialog;
    protected Button mBtnOnline;
    protected Button mBtnOffline;
    protected File cameraFile;
    protected EaseChatInputMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener;
    private EaseChatFragmentHelper chatFragmentHelper;

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        chatFragmentHelper = helper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments();
        toChatUsername = fragmentArgs.getString("userId");
        chatType = fragmentArgs.getInt("chatType", 1);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        initView();
        setUpView();
    }

    protected void initView() {
        messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);
        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);
        extendMenuItemClickListener = new EaseChatInputMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                if (chatFragmentHelper != null && chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
                if (itemId == 1) {
                    selectPicFromCamera();
                } else if (itemId == 2) {
                    selectPicFromLocal();
                }
            }
        };
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
            }
        });
        View.OnClickListener moreActions = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreAction(v.getId());
            }
        };
        for (int id : new int[]{R.id.tv_more_forward, R.id.tv_more_combine, R.id.tv_more_collect, R.id.tv_more_delete}) {
            getView().findViewById(id).setOnClickListener(moreActions);
        }
        View details = getView().findViewById(R.id.chat_details);
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onEnterToChatDetails();
                }
            }
        });
    }

    protected void setUpView() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EMConversation.EMConversationType.values()[Math.max(0, chatType - 1)], true);
        conversation.markAllMessagesAsRead();
        EMGroup group = chatType == 1 ? null : EMClient.getInstance().groupManager().getGroup(toChatUsername);
        ((TextView) getView().findViewById(R.id.chat_title)).setText(chatType == 1
                ? EaseUserUtils.getUserInfo(toChatUsername).getNick() : group != null ? group.getGroupName() : toChatUsername);
        messageList.init(toChatUsername, chatType,
                chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider());
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onResendClick(EMMessage message) {
                message.setStatus(EMMessage.Status.CREATE);
                sendMessage(message);
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }
        });
        registerExtendMenuItem();
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    /** The extra items every chat has; the screen adds its own after these. */
    protected void registerExtendMenuItem() {
        int[][] items = {
                {R.string.ease_attach_take_pic, R.drawable.ease_chat_takepic, 1},
                {R.string.ease_attach_picture, R.drawable.ease_chat_image, 2},
                {R.string.ease_attach_voice_call, R.drawable.ease_chat_voice_call, 4},
                {R.string.ease_attach_video_call, R.drawable.ease_chat_video_call, 5},
                {R.string.ease_attach_video, R.drawable.ease_chat_video, 6},
                {R.string.ease_attach_file, R.drawable.ease_chat_file, 7},
                {R.string.ease_attach_read_fire, R.drawable.ease_chat_read_fire, 15},
                {R.string.ease_attach_business_card, R.drawable.ease_chat_card, 18},
                {R.string.ex_menu_shake, R.drawable.ease_chat_shake, 19},
                {R.string.ease_attach_art, R.drawable.ease_chat_art, 20},
                {R.string.ease_attach_timing, R.drawable.ic_chat_timing_message, 21}};
        for (int[] item : items) {
            inputMenu.registerExtendMenuItem(item[0], item[1], item[2], extendMenuItemClickListener);
        }
    }

    /** Sends the message to this chat (with the screen's attributes) and shows it. */
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    private EMMessage typed(String internalType, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        message.setAttribute("internal_type", internalType);
        return message;
    }

    /** An art signature: the text in the chosen font. */
    protected void sendArtMessage(String internalType, String content, int fontIndex) {
        EMMessage message = typed(internalType, content);
        message.setAttribute("fontindex", fontIndex);
        sendMessage(message);
    }

    /** A business card of the user with that login name. */
    protected void sendBCMessage(String internalType, String loginName) {
        EMMessage message = typed(internalType, "[名片]");
        message.setAttribute("loginName", loginName);
        sendMessage(message);
    }

    protected void sendShakeMessage(String internalType, String value) {
        EMMessage message = typed(internalType, "[抖一抖]");
        message.setAttribute("shake", value);
        sendMessage(message);
    }

    protected void sendNoteMessage(String internalType, String title, String url, String sid) {
        EMMessage message = typed(internalType, "[云笔记]");
        message.setAttribute("title", title);
        message.setAttribute("url", url);
        message.setAttribute("sid", sid);
        sendMessage(message);
    }

    protected void sendYunPanMessage(String internalType, String title, String url, String fileSize, String appfileId,
                                     String time, String userId) {
        EMMessage message = typed(internalType, "[云盘]");
        message.setAttribute("title", title);
        message.setAttribute("url", url);
        message.setAttribute("fileSize", fileSize);
        message.setAttribute("appfileId", appfileId);
        message.setAttribute("time", time);
        message.setAttribute("userId", userId);
        sendMessage(message);
    }

    /**
     * Asks the other side to take a file online: its address, kind, thumbnail and length; the
     * receiver posts back the attributes that requestKey names.
     */
    protected void sendOnlineRequest(String internalType, String url, String requestKey, String type, String thumbPath,
                                     int videoLength) {
        EMMessage message = typed(internalType, "[请求在线]");
        message.setAttribute("url", url);
        message.setAttribute("online_request_keys", requestKey);
        message.setAttribute(requestKey, message.getMsgId());
        message.setAttribute("type", type);
        message.setAttribute("thumbPath", thumbPath);
        message.setAttribute("videoLength", videoLength);
        sendMessage(message);
    }

    /** A memory (title, text, address and icon) to the user or group. */
    public void sendMemoryMessage(String title, String content, String url, String icon, String toUsername, boolean isChatGroup) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toUsername);
        message.setAttribute("title", title);
        message.setAttribute("url", url);
        message.setAttribute("icon", icon);
        sendMessage(message);
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendPicByUri(Uri uri) {
        String path = StringUtils.getPath(getActivity(), uri);
        if (path == null || !new File(path).exists()) {
            Toast.makeText(getActivity(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        sendImageMessage(path);
    }

    protected void sendFileByUri(Uri uri) {
        String path = StringUtils.getPath(getActivity(), uri);
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            Toast.makeText(getActivity(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        if (file.length() > MAX_FILE_SIZE) {
            Toast.makeText(getActivity(), R.string.The_file_is_not_greater_than_10_m, Toast.LENGTH_SHORT).show();
            return;
        }
        sendMessage(EMMessage.createFileSendMessage(path, toChatUsername));
    }

    /**
     * What the collection server keeps of a message: text as it is, a location as an AddressBean,
     * a picture, video, voice or file as a FileBean (types 0 to 5), with its sender.
     */
    protected CollectionBean collectRequest(EMMessage message) {
        int type;
        String content;
        Object file = null;
        switch (message.getType()) {
            case LOCATION:
                type = 1;
                EMLocationMessageBody location = (EMLocationMessageBody) message.getBody();
                AddressBean address = new AddressBean();
                address.setAddress(location.getAddress());
                address.setLatitude(location.getLatitude());
                address.setLongitude(location.getLongitude());
                file = address;
                break;
            case IMAGE:
                type = 2;
                break;
            case VIDEO:
                type = 3;
                break;
            case VOICE:
                type = 4;
                break;
            case FILE:
                type = 5;
                break;
            default:
                type = 0;
        }
        if (type == 0) {
            content = ((EMTextMessageBody) message.getBody()).getMessage();
        } else {
            if (file == null) {
                EMFileMessageBody body = (EMFileMessageBody) message.getBody();
                FileBean bean = new FileBean();
                bean.setFileName(body.getFileName());
                bean.setPath(body.getRemoteUrl());
                bean.setSize(String.valueOf(body.getLocalUrl() == null ? 0 : new File(body.getLocalUrl()).length()));
                if (body instanceof EMVideoMessageBody) {
                    bean.setDuration(String.valueOf(((EMVideoMessageBody) body).getDuration()));
                    bean.setThumbnailAddress(((EMVideoMessageBody) body).getThumbnailUrl());
                } else if (body instanceof EMVoiceMessageBody) {
                    bean.setDuration(String.valueOf(((EMVoiceMessageBody) body).getLength()));
                } else if (body instanceof EMImageMessageBody) {
                    bean.setProportion(((EMImageMessageBody) body).getWidth() + ":" + ((EMImageMessageBody) body).getHeight());
                }
                file = bean;
            }
            content = new Gson().toJson(file);
        }
        EaseUser sender = EaseUserUtils.getUserInfo(message.getFrom());
        CollectionBean request = new CollectionBean();
        request.setLoginName(EMClient.getInstance().getCurrentUser());
        request.setMessageType(type);
        request.setMessageContent(content);
        request.setHeadImageUrl(sender.getAvatar());
        request.setName(sender.getNick());
        return request;
    }

    /** Adds the message to the user's collection on the server. */
    protected void collectionOneMsg(EMMessage message) {
        CollectionBean r = collectRequest(message);
        RetrofitClient.builderRetrofit().create(APIService.class)
                .moreOneCollect(r.getLabelName(), r.getLoginName(), r.getMessageType(), r.getMessageContent(), r.getHeadImageUrl(), r.getName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(this.<SaveResultBean>collectCallBack()));
    }

    private <T> ApiCallBack<T> collectCallBack() {
        return new ApiCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                Toast.makeText(getActivity(), R.string.ease_collect_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Toast.makeText(getActivity(), R.string.ease_collect_failed, Toast.LENGTH_SHORT).show();
            }
        };
    }

    protected boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Takes a photo (asking for the camera first) and sends it. */
    protected void selectPicFromCamera() {
        if (!PermissionUtils.checkPermission(getActivity(), new String[]{Manifest.permission.CAMERA},
                getString(R.string.ease_permission_camera), 1)) {
            return;
        }
        cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
                + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", cameraFile);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CODE_CAMERA);
    }

    protected void selectPicFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_LOCAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA && cameraFile != null && cameraFile.exists()) {
            sendImageMessage(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_CODE_LOCAL && data != null && data.getData() != null) {
            sendPicByUri(data.getData());
        }
    }

    protected boolean checkVoiceCallPermission() {
        return PermissionUtils.checkPermission(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
                getString(R.string.ease_permission_voice_call), 5);
    }

    protected boolean checkVedioCallPermission() {
        return PermissionUtils.checkPermission(getActivity(),
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                getString(R.string.permission_video_call), 6);
    }

    protected boolean checkVideoPermission() {
        return PermissionUtils.checkPermission(getActivity(),
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                getString(R.string.permission_video_call), 3);
    }

    /** Puts "@name " into the input (the "@" too where autoAddAtSymbol). */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        if (username == null || username.equals(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        EaseUser user = EaseUserUtils.getUserInfo(username);
        EditText editText = inputMenu.getEditText();
        editText.getText().insert(editText.getSelectionStart(), (autoAddAtSymbol ? "@" : "") + user.getNick() + " ");
    }

    /** Multi-select of messages on or off: the list keeps the rows picked, its bar acts on them. */
    protected void enterMore(boolean more) {
        inMore = more;
        ListView list = messageList.getListView();
        list.clearChoices();
        list.setChoiceMode(more ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        messageList.setInMore(more);
        inputMenu.setVisibility(more ? View.GONE : View.VISIBLE);
        getView().findViewById(R.id.ll_more).setVisibility(more ? View.VISIBLE : View.GONE);
    }

    /** The messages picked in multi-select, oldest first. */
    protected List<EMMessage> selectedMessages() {
        List<EMMessage> picked = new ArrayList<>();
        SparseBooleanArray checked = messageList.getListView().getCheckedItemPositions();
        for (int i = 0; checked != null && i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                picked.add(messageList.getItem(checked.keyAt(i)));
            }
        }
        return picked;
    }

    /** The multi-select bar: forward one by one or as one combined record, collect, delete. */
    private void onMoreAction(int id) {
        List<EMMessage> picked = selectedMessages();
        if (picked.isEmpty()) {
            Toast.makeText(getActivity(), R.string.selected_messages_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (id == R.id.tv_more_forward || id == R.id.tv_more_combine) {
            ArrayList<String> ids = new ArrayList<>();
            for (EMMessage message : picked) {
                ids.add(message.getMsgId());
            }
            startActivity(new Intent(getActivity(), ForwardActivity.class).putStringArrayListExtra("forward_msg_ids", ids)
                    .putExtra("inCombine", id == R.id.tv_more_combine));
        } else if (id == R.id.tv_more_collect) {
            List<CollectionBean> requests = new ArrayList<>();
            for (EMMessage message : picked) {
                requests.add(collectRequest(message));
            }
            RetrofitClient.builderRetrofit().create(APIService.class).moreListCollect(new Gson().toJson(requests))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber(collectCallBack()));
        } else {
            for (EMMessage message : picked) {
                conversation.removeMessage(message.getMsgId());
            }
            refresh();
        }
        enterMore(false);
    }

    /** Messages sent from now on are read once and then go. */
    protected void setReadFire(boolean readFire) {
        isReadFire = readFire;
        inputMenu.hideExtendMenuContainer();
        Toast.makeText(getActivity(), readFire ? R.string.ease_read_fire_on : R.string.ease_read_fire_off, Toast.LENGTH_SHORT).show();
    }

    /** Asks whether a video goes online (the other side fetches it) or as a file; the screen sets the buttons. */
    protected void showOnlineSendDialog() {
        mDialog = new Dialog(getActivity());
        mDialog.setContentView(R.layout.ease_dialog_online_send);
        mBtnOnline = (Button) mDialog.findViewById(R.id.btn_online);
        mBtnOffline = (Button) mDialog.findViewById(R.id.btn_offline);
        mDialog.show();
    }

    public void refresh() {
        if (messageList != null) {
            messageList.refresh();
        }
    }

    /** The message changed; its row is drawn again. */
    public void refresh(String msgId) {
        refresh();
    }

    public void seekToLast() {
        if (messageList != null) {
            messageList.refreshSelectLast();
        }
    }

    /** Back leaves multi-select first, then the screen. */
    public void onBackPressed() {
        if (inMore) {
            enterMore(false);
        } else {
            getActivity().finish();
        }
    }

    private boolean isOfThisChat(EMMessage message) {
        return toChatUsername.equals(message.getUserName());
    }

    private void refreshOnUi(final List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (isOfThisChat(message) && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        conversation.markAllMessagesAsRead();
                        seekToLast();
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        refreshOnUi(messages);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        refreshOnUi(messages);
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        refreshOnUi(messages);
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        refreshOnUi(messages);
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroy();
    }
}
