/*
 * Lets the user pick a recent conversation as the target for forwarding chat messages, sharing
 * items described by a JSON array, or sending text and images shared in from other apps. onCreate
 * decides whether the launch is an outside share and keeps that intent in a static field. initData
 * reads the forwarding extras and the shared text or image paths, and builds the conversation list
 * with pinned groups first and newer conversations next. Tapping a row opens ShareAlertDialog with
 * request code 2, and onActivityResult sends the content to the confirmed user or group. Leaving
 * the screen or finishing a send clears the static intent and the share flags stored through
 * SPUtils.
 */
package com.easemob.easeui.ui.custom.activities;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.LatestConversationAdapter;
import com.easemob.easeui.db.GroupDao;
import com.easemob.easeui.model.AddressBean;
import com.easemob.easeui.model.CollectionBean;
import com.easemob.easeui.model.CustomGroup;
import com.easemob.easeui.model.FileBean;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.IMHelper;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发消息类
 */
public class ForwardActivity extends BaseActivity {
    @Override
    protected int getContentId() {
        return R.layout.activity_forward;
    }

    private ListView list;
    /**
     * JSON array of items to share. initData overwrites the "[]" default with the extra, which may
     * be null. A non-empty value switches the labels and the sending path to sharing.
     */
    private String mJsonArray = "[]";
    private String forward_msg_id;
    /**
     * Message ids to forward one by one or to combine. When a jsonArray extra is present, initData
     * replaces the list with one index string per array element, so its size matches the array
     * length.
     */
    private ArrayList<String> forward_msg_ids;
    /**
     * When true, the selected messages are packed into one combined text message instead of being
     * sent one by one.
     */
    private boolean inCombine;
    /**
     * Visible text body of the combined message. It defaults to 聊天记录 when the extra is empty.
     */
    String title;
    /**
     * Text taken from an outside share's EXTRA_TEXT. When set, it is sent instead of any images.
     */
    private String mText;
    private ArrayList<EMConversation> mData = new ArrayList<>();

    private LatestConversationAdapter mAdapter;
    /**
     * File paths of shared images, filled in initData after paths inside this app's data directory
     * are dropped.
     */
    private ArrayList<String> mImagePaths = new ArrayList<String>();

    @Override
    protected void bindView() {
        super.bindView();
        list = findViewById(R.id.list);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                // Rows are EMConversation objects from mAdapter. The conversation id is passed to
                // the dialog as the user or group name.
                EMConversation conversation = (EMConversation) parent.getItemAtPosition(position);
                if (conversation != null) {
                    boolean isGroup = conversation.isGroup();
                    String name = conversation.conversationId();
                    showAlert(name, isGroup);
                }
            }
        });
    }

    public static Intent mOuterShareIntent = null;

    /**
     * mOuterShareIntent is static, so it outlives this activity. Once stored, every later launch
     * has its own intent replaced by it until onBackPressed(), back() or a completed send resets it. setIntent runs
     * before super.onCreate so that anything reading getIntent() from then on sees the stored
     * intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // save intent to be used in initData()
        if (mOuterShareIntent == null) {
            // A launch carrying any forwarding extra is kept as an outside share only when it is a
            // system SEND or SEND_MULTIPLE. A launch with none of these extras is always kept.
            if (intent.hasExtra("forward_msg_id") || intent.hasExtra("forward_msg_ids") || intent.hasExtra("inCombine") || intent.hasExtra("title")) {
                if (Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                    // intent from the system share sheet
                    SPUtils.put(this, "is_share", true);
                    SPUtils.put(this, "share_path", "/im/forward");
                    mOuterShareIntent = intent;
                }
            } else {
                SPUtils.put(this, "is_share", true);
                SPUtils.put(this, "share_path", "/im/forward");
                mOuterShareIntent = intent;
            }
        } else {
            // A stored share is still pending, so it replaces this launch's intent.
            setIntent(mOuterShareIntent);
        }
        super.onCreate(savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void initData() {
        super.initData();

        // When onCreate swapped in the stored share intent, every extra read below comes from it.
        mJsonArray = getIntent().getStringExtra("jsonArray");
        forward_msg_id = getIntent().getStringExtra("forward_msg_id");
        forward_msg_ids = getIntent().getStringArrayListExtra("forward_msg_ids");
        // A non-empty JSON array replaces the id list with index strings. For example, a
        // three-element array gives "0", "1", "2". A parse error leaves the list empty.
        if (!TextUtils.isEmpty(mJsonArray)) {
            forward_msg_ids = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(mJsonArray);
                for (int i = 0; i < array.length(); i++) {
                    forward_msg_ids.add(String.valueOf(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        inCombine = getIntent().getBooleanExtra("inCombine", false);
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "聊天记录";
        }

        // mData must be filled before the adapter is built, because initView attaches mAdapter to
        // the list.
        mData.addAll(loadConversationList());
        mAdapter = new LatestConversationAdapter(this, mData);

        mImagePaths.clear();
        // Shared content is read from the static intent, not from getIntent(). Text takes
        // priority, and images are read only when EXTRA_TEXT is empty.
        if (mOuterShareIntent != null) {
            mOuterShareIntent.getExtras();
            String action = mOuterShareIntent.getAction();
            String type = mOuterShareIntent.getType();
            if (!TextUtils.isEmpty(type)) {
                if (type.startsWith("text")) {
                    mText = mOuterShareIntent.getStringExtra(Intent.EXTRA_TEXT);
                } else if (type.startsWith("image")) {
                    // 遍历所有所选的图片
                    mText = mOuterShareIntent.getStringExtra(Intent.EXTRA_TEXT);
                    if (TextUtils.isEmpty(mText)) {
                        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                            // Each stream Uri is resolved to a file path. Entries that resolve to
                            // nothing, or that lie under the app's data directory, are dropped.
                            for (Parcelable uri : mOuterShareIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
                                String path = getRealFilePath(this, (Uri) uri);
                                if (!TextUtils.isEmpty(path) && !isInAppDataDir(path)) {
                                    mImagePaths.add(path);
                                }
                            }
                        } else if (Intent.ACTION_SEND.equals(action)) {
                            Uri uri = mOuterShareIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                            String path = getRealFilePath(this, uri);
                            if (!TextUtils.isEmpty(path) && !isInAppDataDir(path)) {
                                mImagePaths.add(path);
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isInAppDataDir(String path) {
        try {
            // Both paths are made canonical so that .. segments and symbolic links are resolved
            // before the prefix test. Appending the separator stops a sibling that only shares the
            // text prefix from matching; for example, base /a/b does not match /a/bc/f.
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as inside the data directory
            // and is skipped.
            return true;
        }
    }

    // 获取uri对应的文件路径
    public static String getRealFilePath(final Context context, final Uri uri) {
        // A null Uri yields null. A Uri with no scheme or with the file scheme gives its path
        // directly, and a content Uri is looked up through the DATA column. Any other scheme
        // yields null.
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // The query asks only for the MediaStore DATA column. A missing cursor, an empty
            // result or an absent column leaves the result null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed on every path that obtains one, before the method returns.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    protected void initView() {
        super.initView();
        // mAdapter was built in initData, which must have run before this.
        list.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        // This, back() and a completed send reset the static share intent and the share flags in SPUtils, so
        // the next launch is treated as new.
        mOuterShareIntent = null;
        SPUtils.remove(this, "is_share");
        SPUtils.remove(this, "share_path");
        super.onBackPressed();
    }

    /**
     * Does the same reset as onBackPressed, then finishes.
     */
    public void back(View view) {
        mOuterShareIntent = null;
        SPUtils.remove(this, "is_share");
        SPUtils.remove(this, "share_path");
        finish();
    }

    /**
     * Hands every pending item to ForwardMessageActivity and finishes this screen. The static
     * share intent and the SPUtils flags are left in place.
     */
    public void newChat(View view) {
        startActivity(getValuedIntent(ForwardMessageActivity.class));
        finish();
    }

    /**
     * Packs the forwarding state under the same keys initData reads, and adds the shared text and
     * image paths as text and images.
     */
    private Intent getValuedIntent(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("jsonArray", mJsonArray);
        intent.putExtra("forward_msg_id", forward_msg_id);
        intent.putExtra("forward_msg_ids", forward_msg_ids);
        intent.putExtra("inCombine", inCombine);
        intent.putExtra("title", title);
        intent.putExtra("text", mText);
        intent.putStringArrayListExtra("images", mImagePaths);
        return intent;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    protected List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        Map<String, EMConversation> mapC = EMClient.getInstance().chatManager().getAllConversations();
        // Each pair keeps the conversation's last message time, read once here, so the sort
        // compares plain values.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // The loop holds the lock of the map returned by the chat manager while it iterates.
        synchronized (mapC) {
            for (EMConversation conversation : mapC.values()) {
                // 跳过没有消息的会话
                if (conversation.getAllMessages().size() != 0) {
                    // Only conversations whose getAllMessages() list is non-empty are listed and
                    // asked for a last message.
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A failure while sorting is logged, and the list is returned in whatever order it has at
        // that point.
        try {
            // 根据最后一条消息的时间排序
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Each comparison looks up both conversation ids in GroupDao, so pin status is read from
        // the local group store on every compare.
        GroupDao dao = new GroupDao(this);
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                CustomGroup group1 = dao.getGroup(con1.second.conversationId());
                CustomGroup group2 = dao.getGroup(con2.second.conversationId());
                // A conversation counts as pinned only when it has a stored group marked in-top.
                // Ids with no group record are never pinned.
                boolean conData1IsTop = group1 != null && group1.isInTop();
                boolean conData2IsTop = group2 != null && group2.isInTop();
                // Pinned rows come first. Within the same pin status, the later last-message time
                // comes first. For example, unpinned times 100 and 200 give compare(100, 200) = 1,
                // so the 200 row sorts ahead.
                if ((conData1IsTop && conData2IsTop) || (!conData1IsTop && !conData2IsTop)) {
                    if (con1.first.equals(con2.first)) {
                        return 0;
                    } else {
                        return con2.first > con1.first ? 1 : -1;
                    }
                } else {
                    return conData1IsTop ? -1 : 1;
                }
            }
        });
    }

    /**
     * True only when none of the five sources holds anything: JSON array, single id, id list,
     * shared text and image paths.
     */
    private boolean isMsgEmpty() {
        return TextUtils.isEmpty(mJsonArray) && TextUtils.isEmpty(forward_msg_id)
                && (forward_msg_ids == null || forward_msg_ids.size() == 0) && TextUtils.isEmpty(mText)
                && mImagePaths.size() == 0;
    }

    private void showAlert(String username, boolean isGroup) {
        // With nothing to send, the screen closes after the toast instead of opening the dialog.
        if (isMsgEmpty()) {
            Toast.makeText(this, getString(R.string.selected_messages_empty), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Intent intent = new Intent(this, ShareAlertDialog.class);
            // This local dialog heading shadows the title field. The later assignments in this
            // method change neither the field nor the extra already put here.
            String title = !TextUtils.isEmpty(mJsonArray) ? "分享至:" : "转发至:";
            intent.putExtra("title", title);
            // The preview uses the first available of: single message, text, images, combined
            // list, JSON share, per-message forwarding. A single id whose message can no longer be
            // loaded shows 1条消息.
            if (!TextUtils.isEmpty(forward_msg_id)) {
                EMMessage emMessage = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
                intent.putExtra("content", emMessage != null ? EaseCommonUtils.getMessageDigest(emMessage, this) : "1条消息");
            } else if (!TextUtils.isEmpty(mText)) {
                intent.putExtra("content", mText);
            } else if (mImagePaths.size() > 0) {
                intent.putExtra("content", getString(R.string.picture));
            } else if (inCombine) {
                // For example, three ids give [共3条消息].
                String people = "[共" + forward_msg_ids.size() + "条消息]";
                title = "合并转发" + people;
                intent.putExtra("content", title);
            } else if (!TextUtils.isEmpty(mJsonArray)) {
                String people = "[共" + forward_msg_ids.size() + "条消息]";
                title = "逐条分享" + people;
                intent.putExtra("content", title);
            } else {
                String people = "[共" + forward_msg_ids.size() + "条消息]";
                title = "逐条转发" + people;
                intent.putExtra("content", title);
            }
            intent.putExtra("username", username);
            intent.putExtra("isGroup", isGroup);
            // onActivityResult matches request code 2 and sends once the user confirms.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sending happens only after a confirmed dialog, meaning RESULT_OK, request 2 and non-null
        // data. The dialog returns the target name and the group flag.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                if (data != null) {
                    String username = data.getStringExtra("username");
                    boolean isGroup = data.getBooleanExtra("isGroup", false);
                    if (!TextUtils.isEmpty(username)) {
                        String combineMessage = "";
                        // Combining turns each loaded message into a CollectionBean. Ids whose
                        // message cannot be loaded are skipped.
                        if (inCombine && forward_msg_ids != null) {
                            ArrayList<CollectionBean> searchRecordBeans = new ArrayList<>();

                            for (String msg_id : forward_msg_ids) {
                                EMMessage emMessage = EMClient.getInstance().chatManager().getMessage(msg_id);
                                if (emMessage == null) {
                                    continue;
                                }
                                String imContent = "";
                                int messageType = 0;
                                CollectionBean searchRecordBean = new CollectionBean();
                                FileBean fileBean = new FileBean();
                                Gson gson = new Gson();
                                // Type codes stored in the bean: 0 text, 1 location as AddressBean
                                // JSON, 2 image, 3 video, 4 voice, 5 file. Image, video, voice and
                                // file content is FileBean JSON. Any other message type keeps code
                                // 0 with empty content.
                                switch (emMessage.getType()) {
                                    case TXT:
                                        EMTextMessageBody textMessageBody = (EMTextMessageBody) emMessage.getBody();
                                        imContent = textMessageBody.getMessage();
                                        messageType = 0;
                                        break;
                                    case LOCATION: // 位置消息
                                        EMLocationMessageBody locationMessageBody = (EMLocationMessageBody) emMessage.getBody();
                                        AddressBean addressBean = new AddressBean();
                                        addressBean.setAddress(locationMessageBody.getAddress());
                                        addressBean.setLatitude(locationMessageBody.getLatitude());
                                        addressBean.setLongitude(locationMessageBody.getLongitude());
                                        imContent = gson.toJson(addressBean);
                                        messageType = 1;
                                        break;
                                    case IMAGE: // 图片消息
                                        EMImageMessageBody imageMessageBody = (EMImageMessageBody) emMessage.getBody();
                                        fileBean.setFileName(imageMessageBody.getFileName());
                                        fileBean.setPath(imageMessageBody.getRemoteUrl());
                                        fileBean.setSize("0");
                                        // Proportion is stored as width:height, for example
                                        // 640:480.
                                        fileBean.setProportion(imageMessageBody.getWidth() + ":" + imageMessageBody.getHeight());
                                        imContent = gson.toJson(fileBean);
                                        messageType = 2;
                                        break;
                                    case VIDEO: // 视频消息
                                        EMVideoMessageBody videoMessageBody = (EMVideoMessageBody) emMessage.getBody();
                                        fileBean.setFileName(videoMessageBody.getFileName());
                                        fileBean.setPath(videoMessageBody.getRemoteUrl());
                                        fileBean.setSize(videoMessageBody.getVideoFileLength() + "");
                                        fileBean.setThumbnailAddress(videoMessageBody.getThumbnailUrl());
                                        fileBean.setProportion("");
                                        fileBean.setDuration(videoMessageBody.getDuration() + "");
                                        imContent = gson.toJson(fileBean);
                                        messageType = 3;
                                        break;
                                    case VOICE: // 语音消息
                                        EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) emMessage.getBody();
                                        fileBean.setFileName(voiceMessageBody.getFileName());
                                        fileBean.setPath(voiceMessageBody.getRemoteUrl());
                                        fileBean.setSize(voiceMessageBody.getLength() + "");
                                        fileBean.setProportion("");
                                        imContent = gson.toJson(fileBean);
                                        messageType = 4;
                                        break;
                                    case FILE: // 普通文件消息
                                        EMNormalFileMessageBody normalFileMessageBody = (EMNormalFileMessageBody) emMessage.getBody();
                                        fileBean.setFileName(normalFileMessageBody.getFileName());
                                        fileBean.setPath(normalFileMessageBody.getRemoteUrl());
                                        fileBean.setSize(normalFileMessageBody.getFileSize() + "");
                                        fileBean.setProportion("");
                                        imContent = gson.toJson(fileBean);
                                        messageType = 5;
                                        break;
                                }
                                // Each record holds the sender, the type code, the content, the
                                // send time as a string and the message id.
                                searchRecordBean.setLoginName(emMessage.getFrom());
                                searchRecordBean.setMessageType(messageType);
                                searchRecordBean.setMessageContent(imContent);
                                searchRecordBean.setUpdateTime(String.valueOf(emMessage.getMsgTime()));
                                searchRecordBean.setMessageId(emMessage.getMsgId());
                                searchRecordBeans.add(searchRecordBean);
                            }
                            // The whole list is serialized into one JSON array string, which the
                            // combined message carries.
                            combineMessage = new Gson().toJson(searchRecordBeans);
                            Log.d("content", combineMessage);
                        }
                        // If forward_msg_ids was null, combineMessage stays empty and the branches
                        // below are tried instead.
                        if (inCombine && !TextUtils.isEmpty(combineMessage)) {
                            // The visible body is the title field, which defaults to 聊天记录. The
                            // records travel in the combine_content attribute, and internal_type
                            // marks the message as combine.
                            EMMessage msg = EMMessage.createTxtSendMessage(title, username);
                            msg.setAttribute("internal_type", "combine");
                            msg.setAttribute("combine_content", combineMessage);
                            // The chat type is changed only for groups; otherwise the message
                            // keeps its default chat type.
                            if (isGroup) {
                                msg.setChatType(EMMessage.ChatType.GroupChat);
                            }
                            IMHelper.getInstance().sendMessage(msg);
                        } else if (!TextUtils.isEmpty(forward_msg_id)) {
                            // 转发单条消息
                            IMHelper.getInstance().forwardMessage(forward_msg_id, username, isGroup);
                        } else if (!TextUtils.isEmpty(mText)) {
                            // 发送单条文本消息
                            IMHelper.getInstance().sendTextMessage(mText, username, isGroup);
                        } else if (mImagePaths.size() > 0) {
                            // 逐张发送图片消息
                            for (String path : mImagePaths) {
                                IMHelper.getInstance().sendImageMessage(path, username, isGroup);
                            }
                        } else {
                            // Without a JSON array, each id is forwarded one by one. With one,
                            // each element's title, content, url and icon fields become a share
                            // message, with "" passed as the default for each key.
                            if (TextUtils.isEmpty(mJsonArray)) {
                                //分条转发消息
                                for (String msg_id : forward_msg_ids) {
                                    IMHelper.getInstance().forwardMessage(msg_id, username, isGroup);
                                }
                            } else {
                                // A parse error stops the loop, and items already sent stay sent.
                                try {
                                    JSONArray array = new JSONArray(mJsonArray);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = new JSONObject(array.get(i).toString());
                                        String title = JsonUtils.getJsonStringValue("title", "", object);
                                        String desc = JsonUtils.getJsonStringValue("content", "", object);
                                        String jumpUrl = JsonUtils.getJsonStringValue("url", "", object);
                                        String picUrl = JsonUtils.getJsonStringValue("icon", "", object);
                                        // 发送分享消息
                                        IMHelper.getInstance().sendCommunityMessage("share", title, desc, jumpUrl, picUrl, username, isGroup, "0");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The toast, the result and the reset below run whenever data is present,
                    // including when username was empty and nothing was sent.
                    Toast.makeText(this, getString(
                            !TextUtils.isEmpty(mJsonArray) ? R.string.share_done : R.string.forward_done), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    // Clearing the static intent here ends the pending outside share, so the next
                    // launch starts fresh.
                    mOuterShareIntent = null;
                    SPUtils.remove(this, "is_share");
                    SPUtils.remove(this, "share_path");
                    finish();
                }
            }
        }
    }
}
