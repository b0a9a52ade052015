/*
 * Makes onSomeGranted and onDenied no-ops, so subclasses implement only onAllGranted.
 */
package cn.zenbevo.cmss.lib.utils.permission;

/**
 * <p> 申请单一权限时的监听器
 *
 */
public abstract class SinglePermissionListener implements IPermissionListener {
    @Override
    public void onSomeGranted(String[] grantedPermissions) {
    }

    @Override
    public void onDenied(String[] deniedPermissions) {
        //do nothing
    }
}
