/*
 * Makes onDenied a no-op; subclasses implement only onAllGranted and onSomeGranted.
 */
package cn.zenbevo.cmss.lib.utils.permission;

/**
 * <p> 申请多个权限时的监听器
 *
 */
public abstract class MultiPermissionsListener implements IPermissionListener {

    @Override
    public void onDenied(String[] deniedPermissions) {
        //do nothing
    }
}
