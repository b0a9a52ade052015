/*
 * Supplies the base module settings plus the base URL of the to-do service.
 */
package cn.zenbevo.cmss.mcoa.work.module;

import cn.zenbevo.cmss.lib.base.AppBaseModule;

/**
 * Work module model
 */
public interface IWorkModule extends AppBaseModule {

    String getToDoBaseUrl();

}
