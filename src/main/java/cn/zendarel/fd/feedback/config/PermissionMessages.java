package cn.zendarel.fd.feedback.config;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.app.base.util.AppInfo2;

/**
 * 申请权限失败后消息提示
 *
 */
public interface PermissionMessages {
    /* 设置-访问存储空间的权限_消息提示 */
    String storagePermissionMessage = "请在\"设置-应用-" + AppInfo2.getAppName(FdApplicationService.getService().getApplication()) + "-权限管理\"中开启存储空间权限，开启后可以截屏，保存图片，查看相册等功能";
    /* 设置-访问相机的权限_消息提示 */
    String cameraPermissionMessage = "请在\"设置-应用-" + AppInfo2.getAppName(FdApplicationService.getService().getApplication()) + "-权限管理\"中开启相机权限，开启后可以使用拍照功能";
    /* 设置-访问电话的权限_消息提示 */
    String phonePermissionMessage = "请在\"设置-应用-" + AppInfo2.getAppName(FdApplicationService.getService().getApplication()) + "-权限管理\"中开启电话信息权限，开启后可以更好的使用反馈功能";
}
