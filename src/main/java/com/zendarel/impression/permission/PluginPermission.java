/*
 * Process-wide entry point to the permission pools: a lazily built singleton that forwards every
 * call to one PermissionManager. It also defines the plugin ids (1000 for the main tab, 1100 to
 * 1400 for child plugins) that key the pools and that Permissions.CODE refers to.
 */
package com.zendarel.impression.permission;

import java.util.List;

public class PluginPermission {
    public static final int PLUGIN_MAIN_TAB = 1000;
    /**
     * volatile lets the double-checked locking in getPermission publish a fully built instance.
     */
    private static volatile PluginPermission mPermission;
    private PermissionManager mManager;

    public static final int CHILD_PLUGIN_WORK = 1100;
    public static final int CHILD_PLUGIN_MONTHLY = 1200;
    public static final int CHILD_PLUGIN_VIDEO_REPORT = 1300;
    public static final int CHILD_PLUGIN_GARNET_DATA = 1400;


    private PluginPermission() {
        mManager = new PermissionManager();
    }

    /**
     * The first call builds the manager and all five pools, each reading its stored mask, so it
     * goes through ApplicationService's application; the lock ensures only one instance is made.
     */
    public static PluginPermission getPermission() {
        if (mPermission == null) {
            synchronized (PluginPermission.class) {
                if (mPermission == null) {
                    mPermission = new PluginPermission();
                }
            }
        }
        return mPermission;
    }

    public void checkPermission(int pluginId, int permissions, MFun fun) {
        mManager.checkPermission(pluginId, permissions, fun);
    }

    public void checkPermissionsForeach(int pluginId, List<Integer> permissions, MFun fun) {
        mManager.checkPermissions(pluginId, permissions, fun);
    }

    public void addPermission(int pluginId, int code) {
        mManager.addPermission(pluginId, code);
    }

    public void addPermissions(int pluginId, List<Integer> permissions) {
        mManager.addPermissions(pluginId, permissions);
    }

    public void clearPermission() {
        mManager.clearPermission();
    }
}
