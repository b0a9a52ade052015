/*
 * A short-lived activity that carries out one runtime permission request started by
 * PermissionUtils.requestPermission. onCreate reads the permissions, the listener key and the tip
 * flag from the intent extras. onResume reports success at once when every permission is already
 * held, or else asks the system; onRequestPermissionsResult then splits the answers into granted
 * and denied arrays. Both outcomes take the listener from PermissionUtils by its key, which
 * removes it from that map, call it, and then finish the activity.
 */
package cn.zenbevo.cmss.lib.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import cn.zenbevo.cmss.lib.R;
import cn.zenbevo.cmss.lib.utils.PromptUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * <p> 权限请求Activity
 *
 */
public class PermissionActivity extends Activity {

    /**
     * 申请权限的请求码标记
     */
    private static final int PERMISSION_REQUEST_CODE = 10086;

    private boolean mRequireCheck;//是否需要检测，防止用户主动在系统设置中授权
    private String mListenerKey;//IPermissionListener的键
    private String[] mPermissions;//请求的权限
    /**
     * Whether to toast the names of denied permissions; true when the extra is absent.
     */
    private boolean mShowTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果需要检测
        if (getIntent() != null && getIntent().hasExtra(PermissionUtils.KEY_PERMISSIONS)) {
            // This arms the check that onResume runs; without the permissions extra the activity
            // finishes at once and the flag stays false.
            mRequireCheck = true;
            //目标权限
            mPermissions = getIntent().getStringArrayExtra(PermissionUtils.KEY_PERMISSIONS);
            //授权监听器Key
            mListenerKey = getIntent().getStringExtra(PermissionUtils.KEY_LISTENER);
            mShowTip = getIntent().getBooleanExtra(PermissionUtils.KEY_SHOW_TIP, true);
        } else {
            //如果不需要检测直接退出
            finish();
        }
    }

    /**
     * mRequireCheck alternates between resumes: the resume that follows a request finds it false
     * and only re-arms it, so the same permissions are never asked for twice in a row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //需要检测时
        if (mRequireCheck) {
            //检测是否所有的权限都已经授权
            if (PermissionUtils.allPermissionGranted(this, mPermissions)) {
                allPermissionsGranted();
            } else {
                //如果没有都授权，开始申请授权
                requestPermissions(mPermissions);
                // Cleared so that the resume after the system dialog does not issue a second
                // request.
                mRequireCheck = false;
            }
        } else {
            mRequireCheck = true;
        }
    }

    /**
     * 请求授权
     */
    private void requestPermissions(String... permissions) {
        // The fixed request code lets onRequestPermissionsResult ignore the results of any other
        // request.
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * 全部权限均已获取
     */
    private void allPermissionsGranted() {
        // getListener removes the entry, so this key's listener is called at most once and no
        // longer stays in the map.
        IPermissionListener listener = PermissionUtils.getListener(mListenerKey);
        if (listener != null) {
            listener.onAllGranted();
        }

        // Finishes even when no listener was found, for example when the key was already taken.
        finish();
    }

    /**
     * 请求的权限中有些没有被同意
     */
    private void notAllPermissionsGranted(String[] grantedPermissions, String[] deniedPermissions) {
        IPermissionListener listener = PermissionUtils.getListener(mListenerKey);
        if (listener != null) {
            // onSomeGranted runs before onDenied, and each is skipped when its array is empty;
            // camera granted and microphone denied gives onSomeGranted([CAMERA]) and then
            // onDenied([RECORD_AUDIO]).
            if (grantedPermissions.length > 0) {
                listener.onSomeGranted(grantedPermissions);
            }
            if (deniedPermissions.length > 0) {
                listener.onDenied(deniedPermissions);

                // The toast appears only when a listener was found and the tip flag is set.
                if (mShowTip) {
                    showPermissionMissingToast(deniedPermissions);
                }
            }
        }

        finish();
    }

    /**
     * 申请授权回调
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            //如果所有的权限都授权了
            if (PermissionUtils.allPermissionsGranted(grantResults)) {
                allPermissionsGranted();
            } else {
                // permissions and grantResults are parallel arrays; an empty grantResults gives
                // two empty arrays, so neither callback runs, but the activity still finishes.
                List<String> grantedPermissions = new ArrayList<>();
                List<String> deniedPermissions = new ArrayList<>();

                //找出得到授权和未得到授权的权限
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permissions[i]);
                    } else {
                        deniedPermissions.add(permissions[i]);
                    }
                }

                //分别通知监听器
                notAllPermissionsGranted(
                        grantedPermissions.toArray(new String[grantedPermissions.size()]),
                        deniedPermissions.toArray(new String[deniedPermissions.size()])
                );
            }
        }
    }

    /**
     * 需要授权但是没有授权时弹出提示
     *
     * @param permissions 没有授权的权限
     */
    public void showPermissionMissingToast(final String[] permissions) {
        // Passes usingFirstName as false, so every denied permission is labelled.
        showPermissionMissingToast(permissions, false);
    }

    /**
     * 需要授权但是没有授权时弹出提示
     *
     * @param permissions    没有授权的权限
     * @param usingFirstName 是否只使用第一个权限的组名
     */
    public void showPermissionMissingToast(final String[] permissions, boolean usingFirstName) {
        // With nothing denied, no toast is shown.
        if (permissions == null || permissions.length == 0) {
            return;
        }

        List<String> permissionLabelsList = new ArrayList<>();//存储未授权权限的名字

        for (String permission : permissions) {
            // Permissions of one group share a label, so both storage permissions map to
            // permission_external_storage; a permission not listed here adds no label.
            switch (permission) {
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    permissionLabelsList.add(getString(R.string.permission_calendar));
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    permissionLabelsList.add(getString(R.string.permission_external_storage));
                    break;
                case Manifest.permission.READ_CONTACTS:
                    permissionLabelsList.add(getString(R.string.permission_read_contacts));
                    break;
                case Manifest.permission.WRITE_CONTACTS:
                    permissionLabelsList.add(getString(R.string.permission_write_contacts));
                    break;
                case Manifest.permission.CALL_PHONE:
                    permissionLabelsList.add(getString(R.string.permission_call_phone));
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    permissionLabelsList.add(getString(R.string.permission_read_phone_state));
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    permissionLabelsList.add(getString(R.string.permission_location));
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    permissionLabelsList.add(getString(R.string.permission_record_audio));
                    break;
                case Manifest.permission.CAMERA:
                    permissionLabelsList.add(getString(R.string.permission_camera));
                    break;
                case Manifest.permission.SEND_SMS:
                    permissionLabelsList.add(getString(R.string.permission_send_sms));
                    break;
                default:
                    break;
            }

            // With usingFirstName only the first permission is examined; if it is not listed, the
            // toast falls back to UNKNOWN.
            if (usingFirstName) {
                break;
            }
        }

        // A HashSet drops duplicate labels but keeps no order, so the labels may appear in any
        // order.
        List<String> permissionLabelsListDistinct = new ArrayList(new HashSet(permissionLabelsList));
        StringBuilder builder = new StringBuilder();
        String permissionLabels = "";
        if (permissionLabelsListDistinct.size() > 0) {
            for (String str : permissionLabelsListDistinct) {
                builder.append(str).append(",");
            }
            // Removes the trailing comma, so labels A and B become A,B.
            permissionLabels = builder.deleteCharAt(builder.length() - 1).toString();
        }

        // The text is empty only when no denied permission had a label.
        if (TextUtils.isEmpty(permissionLabels)) {
            permissionLabels = "UNKNOWN";
        }

        // The joined labels fill the placeholder in the toast_permission_denied format string.
        PromptUtils.showToastLong(this, String
                .format(getString(R.string.toast_permission_denied), permissionLabels));
    }
}
