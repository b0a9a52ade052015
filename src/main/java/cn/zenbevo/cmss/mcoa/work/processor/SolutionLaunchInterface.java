/*
 * Provides a launch target whose path is fixed at construction, and fills the launch parameter map
 * with the current login name and plain-text password read from the auth module singleton.
 */
package cn.zenbevo.cmss.mcoa.work.processor;

import cn.zenbevo.cmss.auth.module.AuthModule;

import com.solution.interf.OnSolutionLaunchInterface;

import java.util.Map;

public class SolutionLaunchInterface extends OnSolutionLaunchInterface {

    String path;

    public SolutionLaunchInterface(String targetPath) {
        path = targetPath;
    }

    @Override
    public String targetPath() {
        return path;
    }
    @Override
    public void buildLaunchParam(Map<String, String> params) {
        params.put("account", AuthModule.getInstance().getLoginName());
        params.put("password", AuthModule.getInstance().getPlainPassword());
    }


    @Override
    public void launchFailed() {
    }

}
