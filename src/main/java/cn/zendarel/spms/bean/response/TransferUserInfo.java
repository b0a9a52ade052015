package cn.zendarel.spms.bean.response;

/**
 * A user an operation order can be handed to.
 */
public class TransferUserInfo {
    private Integer id;
    private String userNo;
    private String userName;

    public Integer getId() {
        return id;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getUserName() {
        return userName;
    }
}
