/*
 * Replaces the stored permissions with those named in a list of code strings. A null list leaves
 * every pool untouched; otherwise all pools are cleared first, so an empty list revokes
 * everything, and unrecognised strings are skipped.
 */
package com.zendarel.impression.permission;

import java.util.List;

public class PermissionUtils {

    public static void handleSavePermissions(List<String> permissionList){

        if(permissionList!=null){
            PluginPermission.getPermission().clearPermission();
            for (int i = 0; i < permissionList.size(); i++) {
                Permissions.CODE pCode= Permissions.CODE.getEnumByCode(permissionList.get(i));
                if(pCode!=null){
                    PluginPermission.getPermission().addPermission(pCode.getPluginId(),pCode.getCodeValue());
                }
            }
        }
    }

}
