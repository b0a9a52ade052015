/*
 * Holds a login response's userId, userName, userNo and token, all as text.
 */
package cn.zendarel.spms.bean.response;

public class OperationSystemLoginResponse {
    public String userId;
    public String userName;
    public String userNo;
    public String token;
}
