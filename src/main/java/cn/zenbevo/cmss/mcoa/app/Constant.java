/*
 * Holds the app's shared constants: SharedPreferences keys, router paths, and content-provider
 * URIs for contacts and message notices. The nested classes only group these values. The Database
 * values are computed from the running application's package name.
 */
package cn.zenbevo.cmss.mcoa.app;

import android.net.Uri;

import cn.zenbevo.cmss.mcoa.verify.module.VerifyModule;

/**
 * 常量.
 */

public class Constant {
    /**
     * Fixed provider authority, separate from Database.AUTHORITY, which depends on the installed
     * package name. AUTHORITY_URI below is built from this value once, at class initialization.
     */
    public static String AUTHORITY = "cn.zendarel.moa.provider";
    private static Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * 图片数量.
     */
    public static final int MIGU_IMAGE_AMOUNT = 2;


    /**
     * SharedPreference.
     */
    public static class SharedPreference {

        /**
         * Key under which BaseActivity.getSavedUserId reads the user id.
         */
        public static final String USER_ID = "userId";

        /**
         * 邮箱.
         */
        public static final String EMAIL = "email";

        /**
         * 版本信息.
         */
        public static final String VERSION_NAME_INFO = "version_name_info";
        /**
         * 引导.
         */
        public static final String GUIDE = "guide";

        /**
         * 安全提醒.
         */
        public static final String NOTICE_PROTECT = "notice_protect";
        /**
         * 切换账号.
         */
        public static final String SWITCH_ACCOUNT = "switch_account";
        /**
         * 通知栏.
         */
        public static final String NOTICE_NOTIFICATION = "notice_notification";
        /**
         * 联系人zip版本号.
         */
        public static final String CONTACT_ZIP_VERSION = "contact_zip_version";
        /**
         * 已绑定别名
         */
        public static final String GT_ALIAS_BIND = "gt_alias_bind";


        /**
         * 当前时间.
         */
        public static final String CURRENT_TIME_MILLIS = "current_time_millis";

        /**
         * 文档.
         */
        public static final String MIGU_DOCUMENT = "migu_document";
        /**
         * Each category in this group uses the same three keys: the base key, a _time key and a
         * _badge key, so a new category needs all three names.
         */
        public static final String MIGU_DOCUMENT_TIME = "migu_document_time";
        public static final String MIGU_DOCUMENT_BADGE = "migu_document_badge";

        /**
         * 邮件.
         */
        public static final String MIGU_EMAIL = "migu_email";
        public static final String MIGU_EMAIL_TIME = "migu_email_time";
        public static final String MIGU_EMAIL_BADGE = "migu_email_badge";

        /**
         * 公告.
         */
        public static final String MIGU_NOTICE = "migu_notice";
        public static final String MIGU_NOTICE_TIME = "migu_notice_time";
        public static final String MIGU_NOTICE_BADGE = "migu_notice_badge";


        /**
         * 社区.
         */
        public static final String MIGU_COMMUNITY = "migu_community";
        public static final String MIGU_COMMUNITY_TIME = "migu_community_time";
        public static final String MIGU_COMMUNITY_BADGE = "migu_community_badge";


        /**
         * 新闻.
         */
        public static final String MIGU_NEWS = "migu_news";
        public static final String MIGU_NEWS_TIME = "migu_news_time";
        public static final String MIGU_NEWS_BADGE = "migu_news_badge";

        /**
         * 记忆引导
         */
        public  static final String MEMOTY_SHOW_DAY ="memory_show_day";

        /**
         * 告警设备是否被root过.
         */
        public static final String ALERT_DEVICE_ROOTED = "alert_device_rooted";

    }

    /**
     * Router.
     */
    public static class Router {
        /**
         * splash界面.
         */
        public static final String SPLASH = "/app/splash";

        /**
         * 关于.
         */
        public static final String SETTING_ABOUT = "/setting/about";

        /**
         * 意见反馈.
         */
        public static final String MIGU_FEEDBACK = "/migu/feedback";

        /**
         * 通知.
         */
        public static final String SETTING_NOTICE = "/setting/notice";

        /**
         * 客服热线.
         */
        public static final String MIGU_HOTLINE="/migu/hotline";




    }

    /**
     * Builds its URIs on the fixed AUTHORITY above rather than on the package-based authority in
     * Database.
     */
    public static class Contact {
        /**
         * 常用联系人邮箱的URI.
         */
        public static final Uri FREQUENT_CONTACT_EMAIL_URI = Uri.withAppendedPath(AUTHORITY_URI, "tb_frequent_contact_email");
    }

    /**
     * 数据库.
     */

    public static class Database {

        /**
         * Evaluated when Database is first initialized and read from VerifyModule's application,
         * so that module must already hold its application before any Database constant is used.
         * For package com.example the authority is com.example.provider.
         */
        public static final String AUTHORITY = VerifyModule.getInstance().mApplication.getPackageName() + ".provider";
        public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

        public static final String APP_NAME = "app_name";
        public static final String APP_CODE = "app_code";

        public static final String TABLE_MESSAGE_NOTICE = "tb_message_notice";

        public static final Uri MESSAGE_NOTICE_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_MESSAGE_NOTICE);

        public static final String ID = "id";
        public static final String APP_TYPE = "app_type";
        public static final String REMINDER = "reminder";

    }


}
