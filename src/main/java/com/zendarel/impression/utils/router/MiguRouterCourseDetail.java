/*
 * Route for the "course_home" host under MiguIMPBaseRoute, exposing course_id plus primitive int
 * course_type and multiCourseType, which default to 0 when unset.
 */
package com.zendarel.impression.utils.router;

import com.zendarel.impression.utils.MiguIMPBaseRoute;

/**
 * 通用课程详情页路由
 */
public class MiguRouterCourseDetail extends MiguIMPBaseRoute {
    /**
     * 课程Id
     */
    public String course_id;
    /**
     * 课程类型
     */
    public int course_type;

    public int multiCourseType;

    public MiguRouterCourseDetail() {
        host = "course_home";
    }
}
