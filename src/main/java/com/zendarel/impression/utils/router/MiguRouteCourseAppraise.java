/*
 * Route for host "course_appraise", carrying a public course_id string field.
 */
package com.zendarel.impression.utils.router;

/**
 * 课程评价
 */
public class MiguRouteCourseAppraise extends MiguIMPBaseRoute {
    public String course_id;

    public MiguRouteCourseAppraise() {
        host = "course_appraise";
    }
}
