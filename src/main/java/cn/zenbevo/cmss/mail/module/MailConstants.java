package cn.zenbevo.cmss.mail.module;

/**
 * 描述：邮件模块常量
 */
public class MailConstants {

    public static class Router {

        public static final String MAIN = "/mail/main";
    }

    public static class RxBus {

        public static final String FLAG = "flag";
    }
}
