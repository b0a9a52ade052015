/*
 * Contract the host app implements to give the verify module its login and logout interactors,
 * plus the Application that AppBaseModule supplies and VerifyModule.init reads.
 */
package cn.zenbevo.cmss.mcoa.verify.module;

import cn.zenbevo.cmss.lib.base.AppBaseModule;
import cn.zenbevo.cmss.mcoa.verify.interf.LoginInteractor;
import cn.zenbevo.cmss.mcoa.verify.interf.LogoutInteractor;

public interface IVerifyModule extends AppBaseModule {

    LoginInteractor getLoginInteractor();

    LogoutInteractor getLogoutInteractor();

}
