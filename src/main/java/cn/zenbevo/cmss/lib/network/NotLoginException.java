/*
 * Unchecked exception for a lost login. The no-argument constructor also clears the cookies of the
 * default java.net CookieManager and of the WebView cookie store; the message constructor does
 * not.
 */
package cn.zenbevo.cmss.lib.network;

import java.net.CookieHandler;
import java.net.CookieManager;

public class NotLoginException extends RuntimeException {
    public NotLoginException(String msg) {
        super(msg);

    }

    public NotLoginException() {
        this("用户未登录");

        // 清空Cookie
        CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
        cookieManager.getCookieStore().removeAll();

        android.webkit.CookieManager.getInstance().removeAllCookie();

    }

}
