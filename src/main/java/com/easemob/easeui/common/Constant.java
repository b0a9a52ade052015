/*
 * Collects the string keys and values that the messaging UI shares: fixed list-row identifiers,
 * broadcast action names, keys for message extension attributes, the type values stored under
 * them, and command-message actions. Because the class extends EaseConstant, the parent's
 * constants can also be reached through this class name. Every field is a compile-time constant,
 * so Java inlines its value into callers, and changing one means recompiling those callers.
 * Several values repeat, for example "txt" and "content", so a value alone does not show which
 * constant produced it; the key it was read under decides.
 */
package com.easemob.easeui.common;

import com.easemob.easeui.EaseConstant;

public class Constant extends EaseConstant {
    /**
     * Identifiers for the fixed rows of the list. They are plain strings, so they match only by
     * exact, case-sensitive equality.
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String APP_ID = "appId";
    /**
     * Payload kinds for an email extension message. EMAIL_DATA_TYPE_TXT and NOTE_DATA_TYPE_TXT
     * below are both "txt", so a comparison against either one accepts both.
     */
    public static final String EMAIL_DATA_TYPE_TXT = "txt";
    public static final String EMAIL_DATA_TYPE_VOICE = "voice";
    public static final String EMAIL_DATA_TYPE_IMAGE = "image";
    public static final String EMAIL_DATA_TYPE_FILE = "file";
    public static final String EMAIL_DATA_TYPE_LOCATION = "location";
    public static final String EMAIL_DATA_TYPE_VIDEO = "video";
    public static final String NOTE_DATA_TYPE_TXT = "txt";
    public static final String NOTE_DATA_TYPE_URI = "uri";
    public static final String REQUEST_RECEIVER = "send";
    public static final String ONLINE_TYPE = "type";
    /**
     * EM_ATTR_TYPE and EM_ATTR_MSG_ID are attribute keys. EM_ATTR_TYPE_REVOKE is a value compared
     * under EM_ATTR_TYPE, not a key itself.
     */
    public static final String EM_ATTR_TYPE = "msg_type";
    public static final String EM_ATTR_MSG_ID = "msg_id";
    public static final String EM_ATTR_TYPE_REVOKE = "revoke";

    /**
     * The first two actions are short bare strings, while ACTION_ACCOUNT_CHANGED is
     * package-qualified. A receiver has to register the exact string to get the broadcast.
     */
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String TAG_CONNECTION = "IMConnect";
    public static final String ACTION_ACCOUNT_CHANGED = "cn.zendarel.moa.im.ACCOUNT_CHANGED";
    //kicked by server, speical for conflict with unregistering when user log out
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_REMOVED = "account_removed";

    //发给其他用户的cmd消息type
    public static final String GROUP_CMD_UPDATE_INFO = "UpdateGroupInfo";
    /**
     * Matching is exact and case-sensitive, so sender and receiver must use these values exactly
     * as written, including spellings such as "InvitGroup".
     */
    public static final String GROUP_CMD_REMOVE_MEMBER = "LeaveGroupByOwner";
    public static final String GROUP_CMD_EXIT_GROUP = "LeaveGroupBySelf";
    public static final String GROUP_CMD_INVITE_GROUP = "InvitGroup";
    public static final String GROUP_CMD_JOIN_GROUP = "JoinGroup";

    //群组cmd ext里面的key
    public static final String GROUP_CMD_ATTR_GROUPID = "GroupId";
    /**
     * These are keys into a command message's extension data. They are separate from the action
     * values above, so a handler first matches the action and then reads details under these keys.
     */
    public static final String GROUP_CMD_ATTR_GROUP_NAME = "GroupName";
    public static final String GROUP_CMD_ATTR_INVITER = "InviterUserName";
    public static final String GROUP_CMD_ATTR_INVITEE = "InviteeUserNames";
    public static final String GROUP_CMD_ATTR_LEAVER = "LeaveUserNames";
    public static final String GROUP_CMD_ATTR_LEAVE_OWNER = "LeaveByUserName";
    public static final String GROUP_CMD_ATTR_JOINER = "JoinGroupUserName";
    public static final String GROUP_CMD_ATTR_OWNER_NAME = "ownerName";
    public static final String GROUP_CMD_ATTR_NEW_OWNER_NAME = "newOwnerName";

    public static final String EXT_MSG_TYPE_NOTE = "note";// 笔记消息类型
    public static final String EXT_MSG_TYPE_EMAIL = "email";
    public static final String EXT_MSG_TYPE_GROUP_EMAIL = "groupemail";
    public static final String EXT_MSG_TYPE_WIDTH_HEIGHT = "widthdevideheight"; // 扩展消息长宽高信息key
    public static final String EXT_MSG_TYPE_YUNPAN = "upan";
    public static final String EXT_MSG_TYPE_SHAKE = "shake";
    public static final String EXT_MSG_TYPE_ONLINEREQUEST = "onlineRequest";
    public static final String EXT_MSG_TYPE_COMBINE = "combine";
    public static final String EXT_MSG_TYPE_BC = "bc";
    public static final String EXT_MSG_TYPE_OA = "oa";

    /**
     * EXT_MSG_KEY_CONTENT has the same value, "content", as EXT_CMD_MSG_CONTENT below, so both
     * constants read or write the same attribute.
     */
    public static final String EXT_MSG_KEY_COMBINE_CONTENT = "combine_content";
    public static final String EXT_MSG_KEY_TYPE = "internal_type";
    public static final String EXT_MSG_KEY_SIZE = "fileSize";
    public static final String EXT_MSG_KEY_ID = "appfileId";
    public static final String EXT_MSG_KEY_NOTE_ID = "sid";
    public static final String EXT_MSG_KEY_SHAKE_ID = "shakeId";
    public static final String EXT_MSG_KEY_ONLINEREQUEST_ID = "onlineRequestId";
    public static final String EXT_MSG_KEY_TIME = "time";
    public static final String EXT_MSG_KEY_HAS_RECEIVER = "receiver";
    public static final String EXT_MSG_TYPE_EMAIL_BODY = "mail_body";
    public static final String EXT_MSG_KEY_CONTENT = "content";
    public static final String EXT_MSG_KEY_SUB_CONTENT = "subcontent";
    public static final String EXT_MSG_KEY_ICON = "icon";
    public static final String EXT_MSG_KEY_URL = "url";
    public static final String EXT_MSG_KEY_SHARE_TYPE = "shareType";
    public static final String EXT_MSG_KEY_USER_ID = "userId";
    public static final String EXT_MSG_KEY_TITLE = "title";
    public static final String EXT_MSG_KEY_LOGINNAME = "loginName";
    public static final String EXT_MSG_TYPE_GIF = "gif";//动画表情消息类型
    public static final String EXT_MSG_KEY_GIF_ID = "gifId";// 动画表情扩展消息key
    public static final String EXT_MSG_TYPE_ART = "art";//文字艺术消息类型
    public static final String EXT_MSG_KEY_ART_ID = "fontindex";//字艺消息扩展key

    /**
     * Most actions here are lower case, but CMD_MSG_DESTROY_GROUP is mixed case. Comparisons are
     * exact, so the case must match.
     */
    public static final String CMD_MSG_DESTROY_GROUP = "DestroyGroup";
    public static final String CMD_MSG_UPDATE_NOTICE = "updatenotice";// 群公告更新
    public static final String CMD_MSG_UPDATE_OWNER = "updateowner";// 变更群主
    public static final String CMD_MSG_UPDATE_NICK = "updatenickname";// 昵称更新
    public static final String CMD_MSG_UPDATE_DES = "updatesynopsis";// 简介更新
    public static final String CMD_MSG_FISHING_URL = "fishingurl";// 钓鱼链接是否过期推送
    /**
     * 视频通话--挂断
     */
    public static final String VIDEO_CALL_CMD_GUADUAN = "guaduan";
    /**
     * EXT 标示inner 消息
     */
    public static final String EXT_CMD_WEB_WARNED = "warned";
    public static final String EXT_CMD_MSG_CONTENT = "content";
    public static final String EXT_FROM_NOTICE = "ext_from_notice";// act from notice

    /**
     * These constants use the ECT_ prefix rather than EXT_. Only the constant names differ; the
     * values are ordinary type strings.
     */
    public static final String ECT_MSG_TYPE_TIMING = "timer";//消息定时发送
    public static final String ECT_MSG_TYPE_MEMORY = "sendWords";//消息定时发送 做消息备忘录类型
    public static final String ECT_MSG_TYPE_SHARE = "share";//发送分享
    public static final String ECT_MSG_TYPE_SHARE_IMAGE = "shareImage";//发送图片分享

    /**
     * Three distinct read-state values, one for each side that can report a read, so a handler can
     * tell which side it came from.
     */
    public static final String ECT_MSG_TYPE_HASREADFROMOWEB = "HasReadFromWeb";//Web端已读
    public static final String ECT_MSG_TYPE_HASREADFROMOAPP = "HasReadFromApp";//App端已读
    public static final String ECT_MSG_TYPE_HASREADFROMOTHERDEVICE = "HasReadFromOtherDevice";//其他设备已读
}
