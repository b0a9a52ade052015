package cn.zendarel.spms.bean.response;

/**
 * Holds only a user name. Unlike its sibling classes, it is not Serializable.
 */
public class ProgramMoniUser {

    public String userName;
}
