package com.solution.interf;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's solution interface (not served): the host starts a solution page.
 * The host's launch listeners extend it and give the page, its sign-in parameters and the failure
 * handling; as a permit listener it asks for that one page.
 */
public abstract class OnSolutionLaunchInterface implements OnSolutionPermitInterface {

    public abstract String targetPath();

    public abstract void buildLaunchParam(Map<String, String> params);

    public abstract void launchFailed();

    @Override
    public void buildCheckPermissionParam(Map<String, String> params) {
        buildLaunchParam(params);
    }

    @Override
    public List<String> checkPaths() {
        return Collections.singletonList(targetPath());
    }

    @Override
    public void onPermit(boolean permitted, String path, boolean loginFailed) {
    }
}
