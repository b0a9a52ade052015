/*
 * Serializable room holder with a name and location, both text.
 */
package cn.zendarel.spms.bean.response;

import java.io.Serializable;

public class ProgramRoom implements Serializable {

    public String name;
    public String location;
}
