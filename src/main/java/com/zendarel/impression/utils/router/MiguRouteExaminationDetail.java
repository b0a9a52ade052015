/*
 * Route for the "exam_home" host under MiguIMPBaseRoute, exposing exam_id as a public string
 * field.
 */
package com.zendarel.impression.utils.router;

import com.zendarel.impression.utils.MiguIMPBaseRoute;

/**
 * 培训之考试详情
 */
public class MiguRouteExaminationDetail extends MiguIMPBaseRoute {
    public String exam_id;

    public MiguRouteExaminationDetail() {
        host = "exam_home";
    }
}
