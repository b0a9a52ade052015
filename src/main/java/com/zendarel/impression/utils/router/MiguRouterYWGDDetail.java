/*
 * Route for the "ywgd_detail" host under mgstaff, with nullable Integer apply_id and flow_id.
 */
package com.zendarel.impression.utils.router;

/**
 * 通用业务工单详情
 */
public class MiguRouterYWGDDetail extends MGStaffBaseRoute {
    public Integer apply_id;
    public Integer flow_id;

    public MiguRouterYWGDDetail() {
        host = "ywgd_detail";
    }
}
