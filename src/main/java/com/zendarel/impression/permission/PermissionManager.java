/*
 * Holds one bitmask pool per plugin id and answers permission checks through a callback. The
 * constructor registers pools for the main tab and the four child plugins, and each pool loads its
 * stored mask as it is built. Checks look up the pool by id and pass the result to MFun.grant
 * synchronously, adds OR bits into a pool, and clearPermission zeroes every pool. Ids with no
 * registered pool are ignored on add and reported as not granted on check, and exceptions are
 * logged rather than thrown.
 */
package com.zendarel.impression.permission;

import android.util.SparseArray;

import com.zendarel.frame.log.Logs;

import java.util.List;

public class PermissionManager {
    /**
     * Keyed by plugin id and filled only in restore, so only the five ids put there ever resolve
     * to a pool.
     */
    private SparseArray<PermissionPools> mPermissionGroup;

    protected PermissionManager() {
        mPermissionGroup = new SparseArray<>();
        restore();
    }

    private void restore() {
        mPermissionGroup.put(PluginPermission.PLUGIN_MAIN_TAB, new PermissionPools(PluginPermission.PLUGIN_MAIN_TAB));

        mPermissionGroup.put(PluginPermission.CHILD_PLUGIN_WORK, new PermissionPools(PluginPermission.CHILD_PLUGIN_WORK));

        mPermissionGroup.put(PluginPermission.CHILD_PLUGIN_MONTHLY, new PermissionPools(PluginPermission.CHILD_PLUGIN_MONTHLY));

        mPermissionGroup.put(PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, new PermissionPools(PluginPermission.CHILD_PLUGIN_VIDEO_REPORT));

        mPermissionGroup.put(PluginPermission.CHILD_PLUGIN_GARNET_DATA, new PermissionPools(PluginPermission.CHILD_PLUGIN_GARNET_DATA));
    }

    private PermissionPools getPermissionTools(int pluginId) {
        return mPermissionGroup.get(pluginId);
    }

    /**
     * Calls fun.grant with the asked bits and whether the pool holds all of them; e.g. asking 9
     * against a stored 13 gives 9 & 13 = 9, so true.
     */
    public void checkPermission(int pluginId, int permissions, MFun fun) {
        try {
            PermissionPools p = getPermissionTools(pluginId);
            if (p != null) {
                fun.grant(permissions, p.isGrand(permissions));
            } else {
                // An unknown plugin id is reported as not granted rather than skipped, so the
                // caller still gets its callback.
                fun.grant(permissions, false);
            }
        } catch (Exception e) {
            // Any exception, including one thrown from inside fun.grant, is logged and answered
            // with false when a callback exists.
            Logs.logE(e);
            if (fun != null) {
                fun.grant(permissions, false);
            }
        }
    }

    /**
     * Fans out to checkPermission, so fun.grant runs once per list entry in list order; a null or
     * empty list gives a single grant(0, false).
     */
    public void checkPermissions(int pluginId, List<Integer> permissions, MFun fun) {
        if (permissions == null || permissions.size() == 0) {
            fun.grant(0, false);
        } else {
            for (int i = 0; i < permissions.size(); i++) {
                checkPermission(pluginId, permissions.get(i), fun);
            }
        }
    }

    /**
     * ORs one code into the pool, which writes it back at once; ids without a pool are dropped
     * with no log.
     */
    public void addPermission(int pluginId, int code) {
        try {
            PermissionPools pools = mPermissionGroup.get(pluginId);
            if (pools != null) {
                pools.addPermission(code);
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * Adds each entry in turn as addPermission does; a null list throws inside the pool and is
     * only logged here.
     */
    public void addPermissions(int pluginId, List<Integer> permissions) {
        try {
            PermissionPools pools = mPermissionGroup.get(pluginId);
            if (pools != null) {
                pools.addPermissions(permissions);
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * Zeroes and rewrites the mask of every registered pool; keyAt walks the map by index, so all
     * five pools are reached.
     */
    public void clearPermission(){
        try {
            for(int i=0; i<mPermissionGroup.size(); i++){
                int keyId = mPermissionGroup.keyAt(i);
                PermissionPools pools = mPermissionGroup.get(keyId);
                if(pools != null){
                    pools.clearPermission();
                }
            }
        } catch (Exception e){
            Logs.logE(e);
        }
    }
}
