/*
 * Constants for the auth code: the marker and default key that EncryptUtils uses, a two-hour
 * duration, and the key names passed to SPUtils.
 */
package cn.zenbevo.cmss.auth.module;

public final class AuthConstants {

    public static final String ENCRYPT_FLAG = "!ENCRYPT-CMSS!";
    /**
     * Base64 text of an X.509 RSA public key, used by EncryptUtils only when the "moa.rsa.key"
     * system property is unset.
     */
    public static final String PUBLIC_KEY_STRING = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCOxW1igXU/yNLR5s4Pk8OANuHbe1PR086aZfK/w7OFZAxhFUx5NcTu6pAOmCCS/kro1BRRpWoYcH7BldXF3rW97xuJH181jGXG5vJ5cb4D//ZuAxT9pkMC589TCzWo4T/fCxhtWT4h+QANqEyEBYuZJCh9PqtpjsKB2cmGRsvqBQIDAQAB";

    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 milliseconds, which is two hours.
     */
    public static final long EFFECTIVE_TIME = 2 * 60 * 60 * 1000;

    /**
     * Preference key names; AuthModule reads and writes several of these through SPUtils.
     */
    public static final String SP_LOGIN_TYPE = "login_type";
    public static final String SP_KEY_USER_CODE = "user_code";

    public static final String SP_KEY_USERS = "users";
    public static final String SP_KEY_USERNAME = "username";
    public static final String SP_KEY_PASSWORD = "password";
    public static final String SP_KEY_LOGIN_NAME = "login_name";
    public static final String SP_KEY_LOGIN_CODE = "login_code";
    public static final String SP_KEY_TGT_ID = "tgt_id";
    public static final String SP_KEY_TGT_EFFECTIVE_TIME = "tgt_effective_time";


}
