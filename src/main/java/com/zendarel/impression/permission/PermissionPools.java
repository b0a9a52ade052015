/*
 * Keeps one plugin's granted permissions as an int bitmask and mirrors it in the SharedPrefs named
 * file_main under the key permission_<pluginId>. The constructor reads the stored mask, defaulting
 * to 0, and every add or clear writes the new value back under that key.
 */
package com.zendarel.impression.permission;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.prefs.SharedPrefs;
import com.zendarel.solution.ApplicationService;

import java.util.List;

public class PermissionPools {
    int pluginId;
    /**
     * Granted bits for this plugin; 0 means nothing is granted.
     */
    int permissionGroup = 0;
    private SharedPrefs mShare;

    protected PermissionPools(int id) {
        pluginId = id;
        init();
    }

    /**
     * True only when every bit of code is set: with a mask of 12, code 4 gives 4 & 12 = 4 (true),
     * code 5 gives 4 (false), and code 0 is always false.
     */
    public boolean isGrand(int code) {
        return code != 0 && (code & permissionGroup) == code;
    }

    /**
     * OR makes repeats harmless: adding 4 twice leaves the mask unchanged, though each call still
     * writes.
     */
    public void addPermission(int code) {
        permissionGroup = permissionGroup | code;
        save();
    }

    public void addPermissions(List<Integer> codes) {
        for (int i = 0; i < codes.size(); i++) {
            addPermission(codes.get(i));
        }
    }

    public void save() {
        if (mShare == null) {
            mShare = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main");
        }
        mShare.putInt("permission_" + pluginId, permissionGroup);
    }

    /**
     * Runs from the constructor, so mShare is set and the mask loaded before any other method is
     * called.
     */
    private void init() {
        if (mShare == null) {
            mShare = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main");
        }
        permissionGroup = mShare.getInt("permission_" + pluginId, 0);
    }

    /**
     * 清除model对应权限
     */
    public void clearPermission(){
        if (mShare == null) {
            mShare = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main");
        }
        permissionGroup = 0;
        mShare.putInt("permission_" + pluginId, permissionGroup);
    }
}
