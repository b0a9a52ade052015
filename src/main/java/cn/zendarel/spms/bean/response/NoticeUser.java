package cn.zendarel.spms.bean.response;

/**
 * A user with user number, email, name and numeric id.
 */
public class NoticeUser {
    public String userNo;
    public String email;
    public String userName;
    public int id;
}
