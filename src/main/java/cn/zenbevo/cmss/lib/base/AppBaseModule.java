/*
 * Contract for a module that supplies its Application and base URL, with a default upload limit of
 * 10 × 1024 × 1024 = 10,485,760 bytes.
 */
package cn.zenbevo.cmss.lib.base;

import android.app.Application;

/**
 * BaseModule 基类，包括用户上传本地文件的大小等信息
 *
 */
public interface AppBaseModule {
    /**
     * 默认上传文件最大允许字节数
     */
    long DEFAULT_MAX_ATTACHMENT_SIZE = 10 * 1024 * 1024L;

    Application getApplication();

    String getBaseUrl();
}
