/*
 * Route for host "course_center", carrying first and second category ids as public string fields.
 */
package com.zendarel.impression.utils.router;

/**
 * 课程中心
 */
public class MiguRouteCourseCenter extends MiguIMPBaseRoute {
    public String first_category_id;
    public String second_category_id;

    public MiguRouteCourseCenter() {
        host = "course_center";
    }
}
