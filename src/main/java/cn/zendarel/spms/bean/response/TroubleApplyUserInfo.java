/*
 * Holds one user name; TroubleInfo.getApplyName returns "" when this holder is absent.
 */
package cn.zendarel.spms.bean.response;

import java.io.Serializable;

public class TroubleApplyUserInfo implements Serializable {
	public String userName;

}
