/*
 * Holds one permission row as public fields that Gson writes and reads for the stored fake list;
 * the constructor maps keyInt to permissionFlag, moduleId to pluginId and id to index.
 */
package cn.zendarel.environment_control;

public class PermissionItem {
    public String title;
    public String key;
    public int permissionFlag;
    public int pluginId;
    public boolean isOpen;
    public int index;

    public PermissionItem(String name, String keyStr, int keyInt, int moduleId, boolean state, int id) {
        title = name;
        isOpen = state;
        key = keyStr;
        index = id;
        pluginId = moduleId;
        permissionFlag = keyInt;
    }
}
