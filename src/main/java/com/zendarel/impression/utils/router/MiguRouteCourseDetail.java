/*
 * Route for the "course_detail" host under mgstaff, exposing course_id and nullable course_type as
 * query fields.
 */
package com.zendarel.impression.utils.router;

/**
 * 培训之课程详情
 */
public class MiguRouteCourseDetail extends MGStaffBaseRoute {
    public String course_id;
    public Integer course_type;

    public MiguRouteCourseDetail() {
        host = "course_detail";
    }
}
