package cn.zenbevo.cmss.update.module;

import cn.zenbevo.cmss.lib.base.AppBaseModule;

/**
 * Description : 更新模块接口规范, 其它依赖Module需要在Application进行注入
 */
public interface IUpdateModule extends AppBaseModule{
}
