/*
 * Route for host "exam_detail", carrying a public exam_id string field.
 */
package com.zendarel.impression.utils.router;

/**
 * 考试详情
 */
public class MiguRouteExamDetail extends MiguIMPBaseRoute {
    public String exam_id;

    public MiguRouteExamDetail() {
        host = "exam_detail";
    }
}
