package cn.zendarel.spms.bean.response;

/**
 * A resource manager who can carry out a public network IP order.
 */
public class ResourceManager {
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
