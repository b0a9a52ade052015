/*
 * Serializable holder carrying only a userName string.
 */
package cn.zendarel.spms.bean.response;

import java.io.Serializable;

public class ProgramExecutiveUser implements Serializable {

    public String userName;
}
