/*
 * Holds a login result: token, int resCode, resMsg and the user's id, name and number.
 */
package cn.zendarel.spms.bean.response;

public class OperationLoginBean {


    public String token;
    public int resCode;
    public String userId;
    public String resMsg;
    public String userName;
    public String userNo;
}
