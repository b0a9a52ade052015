/*
 * Serializable user with userNo, email and userName as text and an int id.
 */
package cn.zendarel.spms.bean.response;

import java.io.Serializable;

public class NoticeUser implements Serializable {
    public String userNo;
    public String email;
    public String userName;
    public int id;
}
