package com.solution.interf;

import java.util.Map;

/** Stand-in for the host app's solution interface (not served): the host starts a solution page. */
public interface OnSolutionLaunchInterface {
    void buildCheckPermissionParam(Map<String, String> params);

    String targetPath();

    void launchFailed();
}
