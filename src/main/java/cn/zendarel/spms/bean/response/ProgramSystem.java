/*
 * Serializable holder carrying only a cname string.
 */
package cn.zendarel.spms.bean.response;

import java.io.Serializable;

public class ProgramSystem implements Serializable {

    public String cname;
}
