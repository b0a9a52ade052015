package com.solution.interf;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's solution interface (not served): the host asks which of its pages
 * the signed-in user may open.
 */
public interface OnSolutionPermitInterface {
    void buildCheckPermissionParam(Map<String, String> params);

    List<String> checkPaths();

    void onPermit(boolean permitted, String path, boolean loginFailed);
}
