/*
 * Route for the "ywxq_detail" host under MiguIMPBaseRoute, with a primitive int apply_id that
 * defaults to 0.
 */
package com.zendarel.impression.utils.router;

import com.zendarel.impression.utils.MiguIMPBaseRoute;

/**
 * 管理中心业务需求详情
 */

public class MiguRouterBusinessRequirementDetail extends MiguIMPBaseRoute {
    public int apply_id;

    public MiguRouterBusinessRequirementDetail() {
        host = "ywxq_detail";
    }
}
