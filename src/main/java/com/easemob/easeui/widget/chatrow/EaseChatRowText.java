/*
 * Renders one text message in the chat list, either as its plain body with smileys or, when the
 * "internal_type" extension attribute names a known kind (note, timer, online request, shake, art,
 * upan, share, sendWords, group email, contact card or combined history), as a card built from the
 * same set of row views. onSetUpView picks the branch and sets every view's text and visibility,
 * then always installs the click listeners and applies send status or a read receipt.
 * onBubbleClick dispatches on the same attribute to open the matching screen. Burn-after-reading
 * messages are shown in a dialog, acknowledged, and then removed from the conversation. An inner
 * Html.ImageGetter loads inline images with Glide and refreshes the text view when each one
 * arrives.
 */
package com.easemob.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.easemob.easeui.ChatMessageEvent;
import com.easemob.easeui.R;
import com.easemob.easeui.adapter.EaseMessageAdapter;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.CollectionBean;
import com.easemob.easeui.timing.ui.TimingDetailActivity;
import com.easemob.easeui.ui.custom.activities.EasePhotoViewPagerActivity;
import com.easemob.easeui.utils.EaseACKUtil;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.utils.StringUtils;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.easemob.easeui.widget.photoview.TextViewFixTouchConsume;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.zendarel.uem.amberio.UEMAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class EaseChatRowText extends EaseChatRow {

    private TextView contentView;
    private ImageView avatar;
    private TextView tvType;
    private View divider;
    private TextView tvTitle;
    private TextView tvFileSize;
    private TextView tvDownload;
    /**
     * Captured once in onFindViewById, before any bind changes them, so that each bind can undo
     * the custom font of an "art" row and the two-line cap of a "groupemail" row when the same row
     * is bound to another message.
     */
    private Typeface defaultTitleTypeface;
    private int defaultTitleMaxLines;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // The layout is chosen from the direction of the message held when the views are inflated,
        // so sent and received rows use different layout files.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        // Only the touch-consuming TextView subclass gets a back reference to this row. A layout
        // that uses a plain TextView still works, just without that link.
        if (contentView instanceof TextViewFixTouchConsume) {
            ((TextViewFixTouchConsume) contentView).setParentChatView(this);
        }
        avatar = (ImageView) findViewById(R.id.avatar);
        divider = findViewById(R.id.divider);
        tvType = (TextView) findViewById(R.id.type);
        tvFileSize = (TextView) findViewById(R.id.tv_file_size);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Read here rather than in onSetUpView so the stored values are the layout's own defaults
        // and not what an earlier bind left behind.
        defaultTitleTypeface = tvTitle.getTypeface();
        defaultTitleMaxLines = tvTitle.getMaxLines();
        tvDownload = (TextView) findViewById(R.id.tv_download);
    }

    @Override
    public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        // The base setup runs first. Clearing afterwards means any listeners it attached to the
        // container or bubble are removed for the matching messages.
        super.setUpView(message, position, itemClickListener);
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        String txt = txtBody.getMessage();
        if (txt != null) {
            // A body that starts with the voice-chat or video-chat prefix gets no click handling
            // on the container or bubble, and its checkbox is hidden and unchecked, so the row can
            // neither be tapped nor checked.
            if (txt.startsWith("[语音聊天]") || txt.startsWith("[视频聊天]")) {
                if (messageItemContainer != null) {
                    messageItemContainer.setOnClickListener(null);
                }
                if (bubbleLayout != null) {
                    bubbleLayout.setOnClickListener(null);
                }
                checkBox.setVisibility(View.GONE);
                checkBox.setSelected(false);
            }
        }
    }

    @Override
    public void onSetUpView() {
        // Every extension attribute is read with an empty, -1 or false default. A message that
        // carries none of them matches no typed branch and ends in the plain-text branch at the
        // bottom.
        String type = message.getStringAttribute("internal_type", "");
        String title = message.getStringAttribute("title", "");
        String noteTypeName = message.getStringAttribute("content", "");
        String noteUrlPath = message.getStringAttribute("icon", "");
        String loginName = message.getStringAttribute("loginName", "");
        String fileSize = message.getStringAttribute("fileSize", "");
        String yunPanFileUrl = message.getStringAttribute("url", "");
        String combineJson = message.getStringAttribute("combine_content", "");
        int fontindex = message.getIntAttribute("fontindex", -1); //艺术签名
        boolean receiver = message.getBooleanAttribute("receiver", false);
        // The minimum size is reset to zero on every bind. Only the "bc" branch raises it again,
        // so a row bound earlier as a contact card does not keep that size.
        if (bubbleLayout != null) {
            bubbleLayout.setMinimumWidth(0);
            bubbleLayout.setMinimumHeight(0);
        }
        tvTitle.setTypeface(defaultTitleTypeface);
        tvTitle.setMaxLines(defaultTitleMaxLines);
        tvDownload.setVisibility(View.GONE);
        //type为note时展示笔记
        if (!TextUtils.isEmpty(type) && type.equals("note") && !TextUtils.isEmpty(yunPanFileUrl)) {
            avatar.setVisibility(View.VISIBLE);
            avatar.setImageResource(R.drawable.icon_note);
            contentView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            tvFileSize.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
        } else if (type.equals("timer")) {
            avatar.setVisibility(View.VISIBLE);
            avatar.setImageResource(R.drawable.ic_chat_timing_message);
            contentView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText("定时消息");
            tvFileSize.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(type) && type.equals("onlineRequest")) { //请求在线
            avatar.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            if (message.direct() == EMMessage.Direct.RECEIVE) { //接收
                tvTitle.setText("请求在线接收");
                tvDownload.setVisibility(View.VISIBLE);
                if (receiver) {
                    tvDownload.setEnabled(false);
                    tvDownload.setTextColor(Color.parseColor("#999999"));
                } else {
                    tvDownload.setEnabled(true);
                    tvDownload.setTextColor(getResources().getColor(R.color.text_color_blue));
                }
            } else { //发送
                tvTitle.setText("请求在线发送");
                tvDownload.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(type) && type.equals("shake")) { //震动
            avatar.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.ex_menu_shake);
            tvFileSize.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(type) && type.equals("art")) {  //艺术签名
            avatar.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            // Values 1, 2 and 3 each load a typeface from the app assets. Any other value,
            // including the -1 default, keeps the default typeface restored at the top of this
            // method.
            if (fontindex == 1) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "");
                tvTitle.setTypeface(typeface);
            } else if (fontindex == 2) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "");
                tvTitle.setTypeface(typeface);
            } else if (fontindex == 3) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "");
                tvTitle.setTypeface(typeface);
            }

            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            tvTitle.setText(body.getMessage());
            tvFileSize.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(type) && type.equals("upan")) {
            avatar.setVisibility(View.VISIBLE);
            avatar.setImageResource(R.drawable.icon_web_save);
            contentView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            tvFileSize.setVisibility(View.VISIBLE);
            // The size attribute is parsed as a whole number. For example, "2048" passes 2048 to
            // StringUtils.getKBDataSize, while an empty or non-numeric value is caught and passes
            // 0.
            long l = 0;
            try {
                l = Long.parseLong(fileSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvFileSize.setText(StringUtils.getKBDataSize(l));
            divider.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
            //分享消息
        } else if (!TextUtils.isEmpty(type) && type.equals("share")) {
            avatar.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            // The "content" attribute becomes a subtitle only when it is non-empty. The "icon" URL
            // is loaded into the avatar by Glide, with a default share image shown until it
            // arrives.
            if (TextUtils.isEmpty(noteTypeName)) {
                tvFileSize.setVisibility(View.GONE);
            } else {
                tvFileSize.setVisibility(View.VISIBLE);
                tvFileSize.setText(noteTypeName);
            }
            divider.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
            Glide.with(context).load(noteUrlPath).centerCrop().placeholder(R.drawable.ic_im_share_default).into(avatar);
            //发送文字类型消息
        } else if (!TextUtils.isEmpty(type) && type.equals("sendWords")) {
            avatar.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            // Same subtitle rule as the share branch, but the icon is not center-cropped and a
            // different placeholder is used.
            if (TextUtils.isEmpty(noteTypeName)) {
                tvFileSize.setVisibility(View.GONE);
            } else {
                tvFileSize.setVisibility(View.VISIBLE);
                tvFileSize.setText(noteTypeName);
            }
            divider.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
            Glide.with(context).load(noteUrlPath).placeholder(R.drawable.ic_migu_memory).into(avatar);
        } else if (!TextUtils.isEmpty(type) && type.equals("groupemail")) {

            avatar.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            // The title is capped at two lines here only. The cap is undone by the reset to
            // defaultTitleMaxLines on the next bind.
            tvTitle.setMaxLines(2);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            divider.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);

            Glide.with(context).load(noteUrlPath).placeholder(R.drawable.ic_mail_xx).into(avatar);

        } else if (!TextUtils.isEmpty(type) && type.equals("bc") && !TextUtils.isEmpty(loginName)) {
            // The contact card needs a non-empty "loginName". It gets a fixed minimum bubble size
            // from dimension resources, and that minimum is cleared again at the start of the next
            // bind.
            if (bubbleLayout != null) {
                bubbleLayout.setMinimumWidth(context.getResources().getDimensionPixelSize(R.dimen.bc_bubble_min_width));
                bubbleLayout.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.bc_bubble_min_height));
            }
            EaseUser userInfo = EaseUserUtils.getUserInfo(loginName);
            avatar.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tvType.setVisibility(View.VISIBLE);
            tvType.setText("名片");
            contentView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(EaseUserUtils.getUserInfo(loginName).getNick());
            // The avatar URL, nickname and sex all come from the profile looked up by loginName.
            // Sex 2 selects the female placeholder and any other value the male one, and the
            // loaded image is cropped to a circle.
            Glide.with(context)
                    .load(userInfo.getAvatar())
                    .transform(new GlideCircleTransform(context))
                    .placeholder(userInfo.getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                    .into(avatar);
            tvFileSize.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(type) && type.equals("combine") && !TextUtils.isEmpty(combineJson)) {
            avatar.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            tvType.setVisibility(View.VISIBLE);
            tvType.setText("聊天记录");
            contentView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            tvTitle.setText(body.getMessage());
            // "combine_content" is parsed by Gson as a list of CollectionBean. For example, a
            // three-element JSON array produces the count label "[共3条聊天记录]". Gson returns null for
            // the JSON literal null, and in that case no count is set.
            Type type1 = new TypeToken<ArrayList<CollectionBean>>() {
            }.getType();
            ArrayList<CollectionBean> arr = new Gson().fromJson(combineJson, type1);
            if (arr != null) {
                tvFileSize.setVisibility(View.VISIBLE);
                tvFileSize.setText("[共" + arr.size() + "条聊天记录]");
            }
        } else {
            // This is the plain-text path, for an empty or unrecognised type or a typed message
            // that lacks its required attributes.
            avatar.setVisibility(View.GONE);
            tvFileSize.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);

            contentView.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            Spannable span = EaseSmileUtils.getSmiledText(context, body.getMessage());
            // 设置内容
            if (message.getBooleanAttribute("em_readFire", false) && message.direct() == EMMessage.Direct.RECEIVE) {
                contentView.setText(String.format(context.getString(R.string.readfire_message_content),
                        String.valueOf(body.getMessage().length())));
            } else {
                contentView.setText(span, TextView.BufferType.SPANNABLE);
                // Link color depends on direction: a teal shade on received bubbles and white on
                // sent ones.
                contentView.setLinkTextColor(message.direct() == EMMessage.Direct.RECEIVE ? Color.argb(255, 21, 176, 198) : Color.WHITE);
            }
        }
        // Both calls run after every branch, so each bind installs the download handler again and
        // re-evaluates send status or the read receipt.
        setClickListener();
        handleTextMessage();
    }

    private void setClickListener() {
        // This movement method lets links inside the content view respond to taps while the custom
        // text view manages how the touch is consumed.
        contentView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        tvDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // The button is disabled before anything else so a second tap cannot post the
                // event twice. The "receiver" flag is then saved through updateMessage, and
                // onSetUpView reads it to keep the button disabled on later binds.
                tvDownload.setEnabled(false);
                tvDownload.setTextColor(Color.parseColor("#999999"));
                message.setAttribute("receiver", true);//标记接收
                EMClient.getInstance().chatManager().updateMessage(message);
                String url = message.getStringAttribute("url", "");
                String fileType = message.getStringAttribute("type", "");
                String thumbPath = message.getStringAttribute("thumbPath", "");
                int videoLength = message.getIntAttribute("videoLength", -1);
                // "online_request_keys" holds comma-separated attribute names, and each name's
                // value is read from the same message into a parallel array. For example, "a,b"
                // gives keys [a, b] and values [attr a, attr b]. An empty attribute splits into a
                // single empty key, which is looked up like any other.
                String[] requestKeys = message.getStringAttribute("online_request_keys", "").split(",");
                String[] requestValues = new String[requestKeys.length];
                for (int i = 0; i < requestKeys.length; i++) {
                    requestValues[i] = message.getStringAttribute(requestKeys[i], "");
                }
                // The collected URL, file type, thumbnail, video length and request pairs go to
                // subscribers as a "send" ChatMessageEvent on the default EventBus.
                EventBus.getDefault().post(new ChatMessageEvent("send", url, fileType, requestKeys, requestValues, thumbPath, videoLength));
            }
        });
    }

    /**
     * Sent and received messages take different paths here. For sent messages the status controls
     * the progress and status indicators; received messages may trigger an immediate read receipt.
     */
    protected void handleTextMessage() {
        if (message.direct() == EMMessage.Direct.SEND) {
            // The send callback is registered only while the message is still unfinished (neither
            // SUCCESS nor FAIL), so a completed message does not listen again on each bind.
            if (message.status() != EMMessage.Status.SUCCESS && message.status() != EMMessage.Status.FAIL) {
                setMessageSendCallback();
            }
            switch (message.status()) {
                // CREATE and FAIL both show the status view, INPROGRESS shows only the progress
                // bar, and SUCCESS hides both. The null checks allow layouts that lack either
                // view.
                case CREATE:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (statusView != null) {
                        statusView.setVisibility(View.VISIBLE);
                    }
                    break;
                case SUCCESS:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (statusView != null) {
                        statusView.setVisibility(View.GONE);
                    }
                    break;
                case FAIL:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (statusView != null) {
                        statusView.setVisibility(View.VISIBLE);
                    }
                    break;
                case INPROGRESS:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (statusView != null) {
                        statusView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // The receipt is sent as soon as the row is bound, but only for one-to-one chats, only
            // if the message is not already acked, and never for burn-after-reading messages,
            // which are acked from the dialog instead. If the ack throws, the flag stays false and
            // a later bind tries again.
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat
                    && !message.getBooleanAttribute("em_readFire", false)) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                    message.setAcked(true);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onUpdateView() {
        // EaseMessageAdapter is refreshed through its own refresh method. Any other adapter is
        // only told that its data changed.
        if (adapter instanceof EaseMessageAdapter) {
            ((EaseMessageAdapter)adapter).refresh();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This row ignores per-message update notifications. Its content is rebuilt only through
     * onSetUpView.
     */
    @Override
    protected void onViewUpdate(EMMessage msg) {
    }

    @Override
    protected void onBubbleClick() {
        // "msgId" is an integer extension attribute, separate from the SDK's string message id. It
        // is passed on only to the timer detail screen.
        int id = message.getIntAttribute("msgId", -1);
        String type = message.getStringAttribute("internal_type", "");
        String title = message.getStringAttribute("title", "");
        String loginName = message.getStringAttribute("loginName", "");
        String fileSize = message.getStringAttribute("fileSize", "");
        String yunPanFileUrl = message.getStringAttribute("url", "");
        String combineJson = message.getStringAttribute("combine_content", "");
        String yunpan_share_fileId = message.getStringAttribute("appfileId", "");
        String yunpan_time = message.getStringAttribute("time", "");
        String yunpan_userId = message.getStringAttribute("userId", "");
        String shareTitle = message.getStringAttribute("share", "");
        String shareType = message.getStringAttribute("shareType", "0");
        // The dispatch mirrors the checks in onSetUpView. A type with no branch here, such as
        // "shake", "art" or "onlineRequest", or one missing its required attributes, does nothing
        // on tap.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("note") && !TextUtils.isEmpty(yunPanFileUrl) && !TextUtils.isEmpty(title)) {
                Log.d("Hawk", "go note : " + title + " : " + yunPanFileUrl);
                IMHelper.getInstance().goNote(context, title, yunPanFileUrl,shareTitle);
            } else if (type.equals("upan")) {
                Log.d("Hawk", "go yunpan : title :" + title + " url : " + yunPanFileUrl + " id : " + yunpan_share_fileId + " time : " + yunpan_time + " userId : " + yunpan_userId + " fileSize : " + fileSize);
                IMHelper.getInstance().goYunPan(context, title, yunPanFileUrl, yunpan_share_fileId, yunpan_time, yunpan_userId, fileSize);

            } else if (type.equals("share")){
                //分享类型判断
                if (shareType.equals("0") || shareType.equals("")) {
                    IMHelper.getInstance().goCommunity(context, title, yunPanFileUrl);
                }else if (shareType.equals("1")){
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(yunPanFileUrl);
                    EasePhotoViewPagerActivity.startWith((Activity) context, urls, 0);
                }
            }else if (type.equals("sendWords")) {
                IMHelper.getInstance().goMemory(context, title, yunPanFileUrl);
            }
            else if (type.equals("bc") && !TextUtils.isEmpty(loginName)) {
                Log.d("Hawk", "go profile : " + loginName);
                IMHelper.getInstance().goUserProfile(context, loginName);
            } else if (type.equals("combine") && !TextUtils.isEmpty(combineJson)) {
                Log.d("Hawk", "go combine ");
                IMHelper.getInstance().goCombine(context, message.getMsgId());
            } else if (type.equals("timer")) {
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                String message1 = body.getMessage();
                // The timer detail screen receives the sender, the message body, the "extInfo"
                // attribute and the integer msgId.
                Intent intent = new Intent(context, TimingDetailActivity.class);
                intent.putExtra("from", message.getFrom());
                intent.putExtra("content", message1);
                intent.putExtra("extInfo", message.getStringAttribute("extInfo", ""));
                intent.putExtra("id", id);
                context.startActivity(intent);
            } else if (type.equals("groupemail")) {
                Log.d("Hawk", "go email : " + loginName);
                Bundle args = new Bundle();
                args.putString("content", message.getStringAttribute("content", ""));
                // The group email view is opened through an ARouter path, with the "content"
                // attribute wrapped in a bundle under the key "bundle".
                ARouter.getInstance().build("/im/mailgroupshareview").withBundle("bundle", args).navigation(context);

            }
        } else if (message.getBooleanAttribute("em_readFire", false) && message.direct() != EMMessage.Direct.SEND) {
                //text message type
            EaseAlertDialog dialog = new EaseAlertDialog(context,context.getString(R.string.readfire_message_title),
                    ((EMTextMessageBody) message.getBody()).getMessage(), null, new EaseAlertDialog.AlertDialogUser() {
                @Override
                public void onResult(boolean confirmed, Bundle bundle) {
                    sendACKMessage();
                }
            },false);
            // Outside touches cannot close the dialog, so the message is only revealed and removed
            // through the dialog's own buttons or back-style dismissal.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!message.isAcked()) {
                        sendACKMessage();
                    }
                }
            });
            dialog.show();

        }
    }

    /**
     * The read ack is sent and the message marked as acked. On failure, the message id and sender
     * are stored through EaseACKUtil instead.
     */
    private void sendACKMessage(){
        try {
            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            message.setAcked(true);
        }catch (HyphenateException e){
            e.printStackTrace();
            EaseACKUtil.getInstance(context).saveACKDataId(message.getMsgId(),message.getFrom());

        }finally {
            //delete current message
            EMClient.getInstance().chatManager().getConversation(message.getFrom()).removeMessage(message.getMsgId());
            onUpdateView();
        }
    }

    /**
     * A long click is forwarded only when inMore() is false and a listener has been set. Otherwise
     * it is ignored.
     */
    public void handleLongClick() {
        if (!inMore() && itemClickListener != null) {
            itemClickListener.onBubbleLongClick(message);
        }
    }

    //自定义ImageGetter
    public class MyImageGetter implements Html.ImageGetter{
        // 此处一个private属性：drawable，因为我们getDrawable只是返回了一个Drawable对象而已
        // 我们还需要给它设置bounds, 否则不显示
        private URLDrawable urlDrawable = null;
        private TextView textView ;
        private Context context ;
        /**
         * The text view is kept so the async image callback can redraw it, and the context is used
         * to start the Glide request.
         */
        public MyImageGetter(Context context,TextView textView) {
            this.textView = textView ;
            this.context = context ;
        }
        @Override
        public Drawable getDrawable(String source) {
            // An empty drawable is returned at once so Html can place it. Glide fills in the
            // bitmap later and sets the bounds to the bitmap's size; until then the bounds are
            // zero and nothing is drawn.
            final URLDrawable urlDrawable = new URLDrawable();
            Glide.with(context).load(source)
                    .asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    urlDrawable.bitmap = resource ;
                    urlDrawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                    textView.invalidate();
                    // Setting the same text again makes the text view lay out its spans anew, so
                    // the image takes the space given by its new bounds. Invalidation alone only
                    // redraws.
                    textView.setText(textView.getText());
                }
            });
            return urlDrawable;
        }
        /**
         * 图片加载完成后绘制其位图的Drawable
         */
        public class URLDrawable extends BitmapDrawable {
            /**
             * The bitmap stays null until Glide delivers it, and draw skips it while it is null.
             */
            public Bitmap bitmap;
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                if(bitmap != null){
                    canvas.drawBitmap(bitmap, 0, 0, getPaint());
                }
            }
        }
    }
}
