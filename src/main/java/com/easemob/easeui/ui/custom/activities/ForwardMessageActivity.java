/*
 * Lets the user pick one or more contacts from the contact list it extends, and sends them a
 * payload: forwarded chat messages, plain text, local images or shared link items from a JSON
 * array. onCreate reads the payload from the launching intent. A contact tap or a multi-select
 * confirm first checks that there is something to send. It then opens ShareAlertDialog with a
 * preview string and the chosen targets under request code 2. When that dialog returns RESULT_OK,
 * onActivityResult sends the payload to each returned target, shows a toast, returns RESULT_OK and
 * closes.
 */
package com.easemob.easeui.ui.custom.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.zenbevo.cmss.lib.utils.JsonUtils;

import com.easemob.easeui.R;
import com.easemob.easeui.model.AddressBean;
import com.easemob.easeui.model.CollectionBean;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.model.FileBean;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.IMHelper;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForwardMessageActivity extends CustomContractLevelActivity {
    /**
     * Contact from the latest single tap; only the request-code-1 result path reads it, to open a
     * chat with that user.
     */
    private CustomContactsUser selectUser;
    private String forward_msg_id;
    /**
     * Ids of chat messages to forward one by one or combined; when a JSON array is supplied it is
     * replaced by index strings, so its size counts the shared items.
     */
    private ArrayList<String> forward_msg_ids;
    private ArrayList<String> mImagePaths = new ArrayList<>();
    private String mText;
    /**
     * Raw JSON array of share items, each read for title, content, url and icon keys when sent; a
     * non-empty value switches the wording from forwarding to sharing.
     */
    private String mJsonArray;
    /**
     * When true, the messages in forward_msg_ids are bundled into one text message carrying their
     * serialized details instead of being forwarded individually.
     */
    private boolean inCombine;
    /**
     * Text body of a combined message; falls back to a fixed default literal when the intent has
     * none.
     */
    String title;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mJsonArray = getIntent().getStringExtra("jsonArray");
        forward_msg_id = getIntent().getStringExtra("forward_msg_id");
        forward_msg_ids = getIntent()
                .getStringArrayListExtra("forward_msg_ids");
        // shared items are addressed by their index in the JSON array
        if (!TextUtils.isEmpty(mJsonArray)) {
            // Overwrites any incoming forward_msg_ids: an array of 3 items yields ["0","1","2"],
            // so the preview counts 3 messages. A malformed array leaves the list empty, and
            // isMsgEmpty still passes because mJsonArray itself is non-empty.
            forward_msg_ids = new ArrayList<>();
            try {
                JSONArray tJsonArray = new JSONArray(mJsonArray);
                for (int i = 0; i < tJsonArray.length(); i++) {
                    forward_msg_ids.add(String.valueOf(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        inCombine = getIntent().getBooleanExtra("inCombine", false);
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)){
            title = "聊天记录";
        }
        mText = getIntent().getStringExtra("text");
        List<String> images = getIntent().getStringArrayListExtra("images");
        // A null or empty image list leaves mImagePaths empty rather than null, so later size
        // checks need no null test.
        if (images != null && images.size() > 0) {
            mImagePaths.addAll(images);
        }
    }

    @Override
    protected void initTitle() {
        updateTitle(getString(R.string.message_forward));
    }

    @Override
    protected void onItemClicked(CustomContactsUser user) {
        // Nothing to send, so the screen warns and closes instead of opening the confirmation
        // dialog.
        if (isMsgEmpty()) {
            Toast
                    .makeText(ForwardMessageActivity.this,
                            getString(R.string.selected_messages_empty),
                            Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Stored for the request-code-1 result path; the dialog gets the single user as a
            // one-element list, so both entry points hand it the same targets extra.
            selectUser = user;
            ArrayList<CustomContactsUser> res = new ArrayList<>();
            res.add(user);

            Intent intent = new Intent(this, ShareAlertDialog.class);
            intent.putExtra("title", TextUtils.isEmpty(mJsonArray) ? "转发至:" : "分享至:");
            // The preview uses the first non-empty payload in this order: single message id, text,
            // images, then the id list. A single message no longer in the local store falls back
            // to a generic one-message label.
            if (!TextUtils.isEmpty(forward_msg_id)) {
                EMMessage message = EMClient.getInstance().chatManager()
                        .getMessage(forward_msg_id);
                String digest;
                if (message != null) {
                    digest = EaseCommonUtils.getMessageDigest(message,
                            ForwardMessageActivity.this);
                } else {
                    digest = "1条消息";
                }
                intent.putExtra("content", digest);
            } else if (!TextUtils.isEmpty(mText)) {
                intent.putExtra("content", mText);
            } else if (mImagePaths.size() > 0) {
                intent.putExtra("content", getString(R.string.picture));
            } else {
                // The count comes from forward_msg_ids: a JSON array of 5 items gives the sharing
                // label with 5, and 5 selected message ids give the combined or one-by-one
                // forwarding label with 5.
                if (inCombine) {
                    intent.putExtra("content", "合并转发[共" + forward_msg_ids.size() + "条消息]");
                }else  if (!TextUtils.isEmpty(mJsonArray)) {
                    intent.putExtra("content", "逐条分享[共" + forward_msg_ids.size() + "条消息]");
                } else {
                    intent.putExtra("content", "逐条转发[共" + forward_msg_ids.size() + "条消息]");
                }
            }
            intent.putExtra("targets", res);
            // Request code 2 routes the dialog's answer to the sending branch of onActivityResult.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onMultiSelectConfirmed(ArrayList<CustomContactsUser> users) {
        if (isMsgEmpty()) {
            Toast
                    .makeText(ForwardMessageActivity.this,
                            getString(R.string.selected_messages_empty),
                            Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Intent intent = new Intent(this, ShareAlertDialog.class);
            intent.putExtra("title", TextUtils.isEmpty(mJsonArray) ? "转发至:" : "分享至:");
            if (!TextUtils.isEmpty(forward_msg_id)) {
                EMMessage message = EMClient.getInstance().chatManager()
                        .getMessage(forward_msg_id);
                String content;
                if (message != null) {
                    content = EaseCommonUtils.getMessageDigest(message,
                            ForwardMessageActivity.this);
                } else {
                    content = "1条消息";
                }
                intent.putExtra("content", content);
            } else if (!TextUtils.isEmpty(mText)) {
                intent.putExtra("content", mText);
            } else if (mImagePaths.size() > 0) {
                intent.putExtra("content", getString(R.string.picture));
            } else {
                intent.putExtra(
                        "content",
                        String.format(getString(R.string.number_of_msg),
                                forward_msg_ids.size()));
            }
            intent.putExtra("targets", users);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected boolean allowMultiSelect() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // foward one user
            try {
                // Any failure while finishing the existing chat screen is swallowed, so the new
                // chat can still open.
                ChatActivity.activityInstance.finish();
            } catch (Exception e) {
            }
            Intent intent = new Intent(this, ChatActivity.class);
            // Without a tapped user there is no chat to open, so the result is ignored and this
            // screen stays open.
            if (selectUser == null)
                return;
            intent.putExtra("userId",
                    selectUser.getLoginName());
            intent.putExtra("forward_msg_id", forward_msg_id);
            startActivity(intent);

            finish();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (data != null) {
                // Targets come back from the dialog, not from local state; if they are missing,
                // nothing is sent, but the done toast still shows and the screen closes.
                Serializable tarSerial = data.getSerializableExtra("targets");
                ArrayList<CustomContactsUser> tars = null;
                if (tarSerial != null)
                    tars = (ArrayList<CustomContactsUser>) tarSerial;
                String jsonStr = "";
                if (tars != null) {
                    // The serialized list is built once, before the per-target loop, however many
                    // targets there are.
                    if (inCombine && (forward_msg_ids != null)) {
                        ArrayList<CollectionBean> dataBeans = new ArrayList<>();
                        for (String msgId : forward_msg_ids) {
                            EMMessage fmsg = EMClient.getInstance().chatManager().getMessage(msgId);
                            // Ids no longer in the local store are skipped; if all are missing,
                            // Gson still yields "[]", which is non-empty, so a combined message is
                            // still sent.
                            if (fmsg == null) {
                                continue;
                            }
                            String content = "";
                            int messageType = 0;
                            //获取文件地址
                            FileBean fileBean = new FileBean();
                            Gson gson = new Gson();
                            // messageType codes: 0 text, 1 location, 2 image, 3 video, 4 voice, 5
                            // file; any other type keeps 0 with empty content. Location content is
                            // the address and coordinates as JSON; media content is a FileBean as
                            // JSON pointing at the remote URL.
                            switch (fmsg.getType()) {
                                case TXT:
                                    EMTextMessageBody textMessageBody = (EMTextMessageBody) fmsg.getBody();
                                    content = textMessageBody.getMessage();
                                    messageType = 0;
                                    break;
                                case LOCATION:
                                    EMLocationMessageBody locationMessageBody = (EMLocationMessageBody) fmsg.getBody();
                                    AddressBean addressBean = new AddressBean();
                                    addressBean.setAddress(locationMessageBody.getAddress());
                                    addressBean.setLatitude(locationMessageBody.getLatitude());
                                    addressBean.setLongitude(locationMessageBody.getLongitude());
                                    content = gson.toJson(addressBean);
                                    messageType = 1;
                                    break;
                                case IMAGE:
                                    EMImageMessageBody imageMessageBody = (EMImageMessageBody) fmsg.getBody();
                                    messageType = 2;
                                    fileBean.setFileName(imageMessageBody.getFileName());
                                    fileBean.setPath(imageMessageBody.getRemoteUrl());
                                    fileBean.setSize("0");
                                    // Width and height are joined by a colon, so 640 by 480 gives
                                    // "640:480"; image size is always recorded as "0".
                                    fileBean.setProportion(imageMessageBody.getWidth() + ":" + imageMessageBody.getHeight());
                                    content = gson.toJson(fileBean);
                                    break;
                                case VIDEO:
                                    EMVideoMessageBody videoMessageBody = (EMVideoMessageBody) fmsg.getBody();
                                    messageType = 3;
                                    fileBean.setFileName(videoMessageBody.getFileName());
                                    fileBean.setPath(videoMessageBody.getRemoteUrl());
                                    fileBean.setSize(videoMessageBody.getVideoFileLength() + "");
                                    fileBean.setThumbnailAddress(videoMessageBody.getThumbnailUrl());
                                    fileBean.setProportion("");
                                    fileBean.setDuration(videoMessageBody.getDuration() + "");
                                    content = gson.toJson(fileBean);
                                    break;
                                case VOICE:
                                    EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) fmsg.getBody();
                                    messageType = 4;
                                    fileBean.setFileName(voiceMessageBody.getFileName());
                                    fileBean.setPath(voiceMessageBody.getRemoteUrl());
                                    fileBean.setSize(voiceMessageBody.getLength() + "");
                                    fileBean.setProportion("");
                                    content = gson.toJson(fileBean);
                                    break;
                                case FILE:
                                    EMNormalFileMessageBody normalFileMessageBody = (EMNormalFileMessageBody) fmsg.getBody();
                                    messageType = 5;
                                    fileBean.setFileName(normalFileMessageBody.getFileName());
                                    fileBean.setPath(normalFileMessageBody.getRemoteUrl());
                                    fileBean.setSize(normalFileMessageBody.getFileSize() + "");
                                    fileBean.setProportion("");
                                    content = gson.toJson(fileBean);
                                    break;
                            }
                            CollectionBean collectionBean = new CollectionBean();
                            collectionBean.setLoginName(fmsg.getFrom());
                            collectionBean.setMessageType(messageType);
                            collectionBean.setMessageContent(content);
                            collectionBean.setUpdateTime(fmsg.getMsgTime() + "");
                            collectionBean.setMessageId(fmsg.getMsgId());
                            dataBeans.add(collectionBean);
                        }
                        jsonStr = new Gson().toJson(dataBeans);
                        Log.d("content", jsonStr);
                    }

                    for (CustomContactsUser tar : tars) {
                        // Sending picks the first match in this order: combined list, text,
                        // images, single id, id list, then JSON share items; text is checked
                        // before the single id, so an intent carrying both sends the text.
                        if (inCombine && !TextUtils.isEmpty(jsonStr)) {
                            EMMessage message = EMMessage.createTxtSendMessage(title, tar.getLoginName());
                            message.setAttribute("internal_type", "combine");
                            message.setAttribute("combine_content", jsonStr);
                            IMHelper.getInstance().sendMessage(message);
                        } else if (!TextUtils.isEmpty(mText)) {
                            IMHelper.getInstance().sendTextMessage(mText, tar.getLoginName(), false);
                        } else if (mImagePaths.size() > 0) {
                            // Each image path becomes its own message to the target.
                            for (String path : mImagePaths) {
                                IMHelper.getInstance().sendImageMessage(path, tar.getLoginName(), false);
                            }
                        } else if (!TextUtils.isEmpty(forward_msg_id)) {
                            IMHelper.getInstance().forwardMessage(forward_msg_id,
                                    tar.getLoginName(), false);

                        } else if (TextUtils.isEmpty(mJsonArray)) {
                            for (String msgId : forward_msg_ids) {
                                IMHelper.getInstance().forwardMessage(msgId,
                                        tar.getLoginName(), false);

                            }
                        } else {
                            try {
                                // The array is parsed again for every target, and each element
                                // yields one community share message, with missing keys defaulting
                                // to empty strings. A parse error skips the remaining items for
                                // that target only, because the catch sits inside the target loop.
                                JSONArray tJsonArray = new JSONArray(mJsonArray);
                                for (int i = 0; i < tJsonArray.length(); i++) {
                                    JSONObject tJsonObject = new JSONObject(tJsonArray.get(i).toString());
                                    String title = JsonUtils.getJsonStringValue("title", "", tJsonObject);
                                    String content = JsonUtils.getJsonStringValue("content", "", tJsonObject);
                                    String targetUrl = JsonUtils.getJsonStringValue("url", "", tJsonObject);
                                    String imageUrl = JsonUtils.getJsonStringValue("icon", "", tJsonObject);
                                    IMHelper.getInstance().sendCommunityMessage("share", title, content, targetUrl, imageUrl, tar.getLoginName(), false, "0");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                Toast.makeText(ForwardMessageActivity.this,
                        getString(R.string.forward_done), Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the caller that forwarding finished.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * True only when every payload source is empty or absent; any one of JSON array, single id,
     * non-empty id list, text or images counts as something to send.
     */
    private boolean isMsgEmpty() {
        return TextUtils.isEmpty(mJsonArray) && TextUtils.isEmpty(forward_msg_id)
                && (forward_msg_ids == null || forward_msg_ids.size() == 0)
                && TextUtils.isEmpty(mText) && mImagePaths.size() == 0;
    }

    @Override
    protected void backForward() {
        // After the parent's handling, reopens ForwardActivity with the message ids, JSON array,
        // combine flag and title so it continues with the same payload.
        super.backForward();
        Intent intent = getValuedIntent(ForwardActivity.class);
        startActivity(intent);
    }

    private Intent getValuedIntent(Class<?> tClazz) {
        Intent intent = new Intent(this, tClazz);
        intent.putExtra("forward_msg_id", forward_msg_id);
        intent.putExtra("forward_msg_ids", forward_msg_ids);
        intent.putExtra("jsonArray", mJsonArray);
        intent.putExtra("inCombine", inCombine);
        intent.putExtra("title", title);
        return intent;
    }

}
