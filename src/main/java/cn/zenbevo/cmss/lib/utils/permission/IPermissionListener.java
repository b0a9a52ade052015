package cn.zenbevo.cmss.lib.utils.permission;

/**
 * <p> 授权监听器
 *
 */
public interface IPermissionListener {
    /**
     * 授权了所有权限
     */
    void onAllGranted();

    /**
     * 授权了部分权限
     *
     * @param grantedPermissions 已授权的权限
     */
    void onSomeGranted(String[] grantedPermissions);

    /**
     * 未授权
     *
     * @param deniedPermissions 未授权的权限
     */
    void onDenied(String[] deniedPermissions);
}
