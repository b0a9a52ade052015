package cn.zenbevo.cmss.lib.network;

/**
 * 返回CODE常量
 *
 */
public interface AppResponseCode {
    /**
     * 自定义错误码, 所有不是#AppResponseCode.CODE_SUCCESS 均为错误
     */
    String CODE_CUSTOM = "233666";

    /**
     * 请求成功
     */
    String CODE_SUCCESS = "000000";

    /**
     * 用户未登录
     */
    String CODE_NOT_LOGIN = "100302";

    /**
     * 用户 sts 未登录
     */
    String CODE_NOT_LOGIN_STS = "100002";

    /**
     * 系统错误
     */
    String CODE_SYSTEM_ERROR = "400000";
}
