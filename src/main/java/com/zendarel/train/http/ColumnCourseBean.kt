/*
 * Holds a column's id, name and order string with a nullable list of RecommendAndSelectBean
 * entries.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class ColumnCourseBean(
        val columnId: String,
        val columnName: String,
        val columnOrder: String,
        val researchList: List<RecommendAndSelectBean>?
)
