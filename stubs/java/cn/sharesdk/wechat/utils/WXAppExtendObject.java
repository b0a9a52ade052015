package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK: app data carried in a WeChat message. */
public class WXAppExtendObject {
    public String extInfo;
}
