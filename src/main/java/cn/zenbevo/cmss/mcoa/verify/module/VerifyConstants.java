/*
 * Groups the constants the verify screens share: ARouter paths, intent extra keys,
 * SharedPreferences keys, an RxBus tag, and content-provider names built from the app's package
 * name. Screens read and write the same preference keys, so one screen's writes steer another's
 * routing.
 */
package cn.zenbevo.cmss.mcoa.verify.module;

import android.net.Uri;

public class VerifyConstants {

    /**
     * Paths passed to ARouter's build(); FingerprintActivity falls back to APP_MAIN and APP_LOGIN
     * after a fingerprint check.
     */
    public static class Router {
        //验证模块
        public static final String GESTURE_CHECK = "/verify/gesture/check";//校验手势密码
        public static final String GESTURE_CHECK_UNLIMITED = "/verify/gesture/unlimited_check";//无限次校验手势密码
        public static final String GESTURE_CREATE = "/verify/gesture/create";//设置手势密码
        public static final String GESTURE_LOGIN = "/verify/gesture/login";//校验手势密码，结束之后再返回到app普通登录界面
        public static final String VERIFY_MULTICHECK = "/verify/multicheck";
        public static final String FINGERPRINT = "/verify/fingerprint";//指纹登录

        //app主界面
        public static final String APP_MAIN = "/app/main";
        public static final String APP_LOGIN = "/app/login";//app 普通登录

        //我要分享
        public static final String MIGU_SHARE = "/im/forward";

        //支付跳转
        public static final String VERIFY_PAYMENT="/verify/payment";//支付跳转

        public static final String DISK_FILE_UPLOAD = "/disk/fileupload";
    }

    public static class ExtraKey {

        public static final String GESTURE_CREATE_ONLY = "gesture_create_only";//手势密码只是创建，然后在app的setting里面退回
        public static final String GESTURE = "gesture";
        public static final String FINGERPRTINT = "fingerprint";
        public static final int LOCK_CHECK_REQUEST = 10001;
    }

    public static class SharedPreference {
        public static final String NAME = "auto_complete_text";//用户名保存
        public static final String USERNAME_HISTORY = "username_history";//用户名保存
        /**
         * GestureCheckActivity reads this as an Integer with default 0 and puts it into its
         * wrong-gesture message.
         */
        public static final String ERROR_TIMES = "error_times";//密码错误次数限制
        public static final String GESTURE_NUMBER = "gesture_number";//记录手势密码验证错误次数
        public static final String FINGER_NUMBER = "finger_number";//记录指纹验证错误次数
        /**
         * FingerprintActivity reads IS_SHARE as a Boolean and SHARE_PATH as a route, and removes
         * both after navigating, so the redirect happens once.
         */
        public static final String IS_SHARE = "is_share";//第三方分享个人注册跳转标志
        public static final String SHARE_PATH = "share_path";//第三方分享跳转主界面
        public static final String FINGERPRINT_FAIL = "fingerprint_fail";//指纹验证失败
        public static final String FINGERPRINT_SWITCH_DISABLED = "fingerprint_switch";
        public static final String PASSWORD_DIALOG = "password_dialog";//密码弹窗
        /**
         * A non-empty value makes FingerprintActivity show a single button, and a fingerprint
         * failure then skips gesture login.
         */
        public static final String LOGIN_OUT = "login_out";//退出登出
        public static final String VERSION_NAME_INFO = "version_name_info";//版本信息
        public static final String PASSWORD_NUMBER = "password_number";//记录密码验证错误次数
        public static final String LOGIN_NUMBER = "login_number";//记录登录界面、三方登录错误次数
        /**
         * Removed by GestureCheckActivity once a gesture matches.
         */
        public static final String LOGIN_ERROR_TIMES = "login_error_times";//登录手势密码登录限制
    }

    public static class RxBus {

        /**
         * GestureCheckActivity subscribes with this tag and finishes when it receives true.
         */
        public static final String GESTURE_RESULT = "gesture_result";
    }

    /**
     * Reading any field here first initializes the class, which reads VerifyModule's Application,
     * so VerifyModule.init must already have run.
     */
    public static class DataBase {
        public static String AUTHORITY = VerifyModule.getInstance().mApplication.getPackageName()+".provider";
        public static Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
        public static final String TABLE_SWITCH = "tb_switch";
        /**
         * Computed once at class initialization from AUTHORITY_URI, so it does not follow later
         * changes to AUTHORITY.
         */
        public static final Uri SWITCH_URL = Uri.withAppendedPath(AUTHORITY_URI, TABLE_SWITCH);
        public static final String GESTURE = "gesture";
        public static final String FINGERPRINT = "fingerprint";
        public static final String ID = "id";
        public static final String USERNAME = "username";
    }
}
