package com.zendarel.uem.bean;

import android.text.TextUtils;

import com.zendarel.uem.statistics.other.ULoginType;

/**
 * The signed-in account that AuthAgent recorded; valid when it has a name and a type.
 */
public class AccountInfo {
    private final String account;
    private final ULoginType type;
    private final String sdkVersion;

    public AccountInfo(String account, ULoginType type, String sdkVersion) {
        this.account = account;
        this.type = type;
        this.sdkVersion = sdkVersion;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(account) && type != null;
    }

    public String getAccount() { return account; }
    public ULoginType getType() { return type; }
    public String getSdkVersion() { return sdkVersion; }
}
