/*
 * Route for the "ywgd_detail" host under MiguIMPBaseRoute, with primitive int apply_id and flow_id
 * defaulting to 0.
 */
package com.zendarel.impression.utils.router;

import com.zendarel.impression.utils.MiguIMPBaseRoute;

/**
 * 管理中心业务工单详情
 */

public class MiguRouterOperationDetail extends MiguIMPBaseRoute {
    public int apply_id;
    public int flow_id;

    public MiguRouterOperationDetail() {
        host = "ywgd_detail";
    }
}
