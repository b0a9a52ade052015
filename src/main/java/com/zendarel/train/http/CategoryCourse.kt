/*
 * Holds one course category with its code and a nullable course list.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class CategoryCourse(
        val categoryId: String,
        val categoryName: String,
        val categoryCode: String,
        val courseList: List<Course>?
)
