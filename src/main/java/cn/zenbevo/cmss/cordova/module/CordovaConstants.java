/*
 * Declares two string constants, grouped in a nested RxBus holder class, for tab-bar and
 * back-to-home events.
 */
package cn.zenbevo.cmss.cordova.module;

public class CordovaConstants {

    public static class RxBus {
        public static final String TAB_BAR = "tab_bar";
        public static final String BACK_TO_HOME = "back_to_home";
    }
}
