package cn.zendarel.spms.bean.response;

import java.io.Serializable;

/**
 * Serializable user with only a name.
 */
public class ProgramMoniUser implements Serializable {

    public String userName;
}
