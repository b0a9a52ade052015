/*
 * Pairs subcategories with courses; either list may be null, not empty.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class SubCategoryAndCoursesBean(
    val categories : List<CategoryBean>?,
    val courses: List<CourseBean>?
)
