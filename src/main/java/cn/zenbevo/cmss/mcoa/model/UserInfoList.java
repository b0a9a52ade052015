/*
 * Holds a list of UserInfo under the field name userInfoList.
 */
package cn.zenbevo.cmss.mcoa.model;

import java.util.ArrayList;

public class UserInfoList {
    public ArrayList<UserInfo> userInfoList;
}
