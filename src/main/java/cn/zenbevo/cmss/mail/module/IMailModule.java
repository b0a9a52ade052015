package cn.zenbevo.cmss.mail.module;

import cn.zenbevo.cmss.lib.base.AppBaseModule;

/**
 * 描述：邮件模块外部接口
 */
public interface IMailModule extends AppBaseModule {

    /**
     * 获取云盘保存页面
     */
    Class<?> getYunPanSaveClass();
}
