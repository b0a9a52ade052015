package com.easemob.easeui.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.easemob.easeui.R;
import com.easemob.easeui.common.Constant;
import com.easemob.easeui.domain.EaseUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zendarel.impression.utils.HanziToPinyin;

import java.util.List;

/** Helpers of the chat: a message in a line, revoked messages, the letter a user is listed under. */
public class EaseCommonUtils {

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A message in one line: its text, or what kind of message it is. */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return context.getString(R.string.ease_digest_picture);
            case VOICE:
                return context.getString(R.string.ease_digest_voice);
            case VIDEO:
                return context.getString(R.string.ease_digest_video);
            case LOCATION:
                return context.getString(R.string.ease_digest_location);
            case FILE:
                return context.getString(R.string.ease_digest_file);
            default:
                return "";
        }
    }

    /** A text message that shows a big emoticon, named by identityCode. */
    public static EMMessage createExpressionMessage(String toChatUsername, String expressioName, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage("[" + expressioName + "]", toChatUsername);
        if (identityCode != null) {
            message.setAttribute("em_expression_id", identityCode);
        }
        message.setAttribute("em_is_big_expression", true);
        return message;
    }

    /** The class name of the screen on top of the app's task. */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null ? ""
                : tasks.get(0).topActivity.getClassName();
    }

    /**
     * A revoke command ("msg_id" names the message) puts a notice in place of the message, at its
     * time, in its conversation. False where the message is not here.
     */
    public static boolean receiveRevokeMessage(Context context, EMMessage revokeMsg) {
        String msgId = revokeMsg.getStringAttribute(Constant.EM_ATTR_MSG_ID, null);
        EMMessage message = msgId == null ? null : EMClient.getInstance().chatManager().getMessage(msgId);
        if (message == null) {
            return false;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getUserName());
        EMMessage notice = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        notice.addBody(new EMTextMessageBody(context.getString(R.string.ease_msg_revoked,
                EaseUserUtils.getUserInfo(message.getFrom()).getNick())));
        notice.setFrom(message.getFrom());
        notice.setTo(message.getTo());
        notice.setChatType(message.getChatType());
        notice.setMsgTime(message.getMsgTime());
        notice.setUnread(false);
        notice.setAttribute(Constant.EM_ATTR_TYPE, Constant.EM_ATTR_TYPE_REVOKE);
        conversation.removeMessage(msgId);
        EMClient.getInstance().chatManager().saveMessage(notice);
        return true;
    }

    /** Lists the user under the first letter of the name's pinyin, or "#". */
    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNick();
        String letter = "#";
        if (name != null && !name.isEmpty() && !Character.isDigit(name.charAt(0))) {
            String target = HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0).target;
            char first = target.isEmpty() ? '#' : Character.toUpperCase(target.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                letter = String.valueOf(first);
            }
        }
        user.setInitialLetter(letter);
    }
}
