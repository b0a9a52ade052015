/*
 * Supplies the application and three base URLs that AuthModule.init requires.
 */
package cn.zenbevo.cmss.auth.module;

import cn.zenbevo.cmss.lib.base.AppBaseModule;

public interface IAuthModule extends AppBaseModule {

    String getSSOBaseUrl();

    String getPlatformBaseUrl();

    String getLoginBaseUrl();

}
