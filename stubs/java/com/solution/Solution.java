package com.solution;

import com.solution.interf.OnSolutionPermitInterface;
import com.zendarel.solution.ApplicationService;

/**
 * Stand-in for the host app's solution entry (not served): a permission check hands on to the
 * app's own ApplicationService, which signs in and answers for each path.
 */
public class Solution {

    public static void checkPermission(OnSolutionPermitInterface listener) {
        ApplicationService.getService().getSolutionPermit(null, listener);
    }
}
