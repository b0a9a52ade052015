/*
 * Groups a course introduction with nullable recommendations and user progress, and implements
 * Serializable so instances can go through Java serialization.
 */
package com.zendarel.train.http

import android.support.annotation.Keep
import java.io.Serializable

@Keep
data class CourseChapterTestAndViewVote(
        val courseBriefIntroduction: CourseBriefIntroduction,
        val courseRecommendCourse: List<CourseRecommendCourse>?,
        val userCourseProgress: UserCourseProgress?
) : Serializable
