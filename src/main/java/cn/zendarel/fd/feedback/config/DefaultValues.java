/*
 * Holds public mutable static strings for default texts and the app key and secret.
 */
package cn.zendarel.fd.feedback.config;

/**
 * 默认文本变量
 * 
 * 
 */
public class DefaultValues {
    public static String textA = "";
    public static String textB = "";
    public static String appKey = "";
    public static String appSecret = "";

}
