/*
 * Holds a user's account, contact, session and per-system permission data; most strings start
 * empty, while sessionID, loginAccount, mainAccountFlag and defaultUrl start null.
 */
package com.zendarel.impression.bean;

import java.util.List;

public class UserInfo {
    public String isOAAccount = "";
    public String oaAccount = "";
    public String token = "";
    public String phone = "";
    public String username = "";
    public String nickName = "";
    public String uid = "";
    public String departmentName = "";
    public String companyName = "";
    public String email = "";
    public String gender = "";
    public List<UserPermission> permissionMenuList;
    public String sessionID;
    public String loginAccount; // 登录帐号
    public String mainAccountFlag; // 主帐号标识
    public String defaultUrl;

    public String uuid = "";

    /**
     * True only when mainAccountFlag equals "1"; null or any other value gives false.
     */
    public boolean isMainAccount() {
        return "1".equals(mainAccountFlag);
    }

    /**
     * A non-static inner class, so each instance needs an enclosing UserInfo.
     */
    public class UserPermission {
        public String resultCode;
        public String system;
        public List<String> permissions;
    }

}
