/*
 * Host-supplied settings that ShareModule.init copies: the menu flags, the disk menu config and
 * the IM delegate.
 */
package cn.zenbevo.cmss.mcoa.share.module;

import cn.zenbevo.cmss.lib.base.AppBaseModule;

public interface IShareModule extends AppBaseModule {
    boolean isIMEnabled();

    boolean isDiskEnabled();

    boolean isEmailEnabled();

    boolean isWechatEnabled();

    boolean isMoreEnabled();

    DiskMenuConfig getDiskMenuConfig();

    ShareToIMDelegate getShareToIMDelegate();
}
