/*
 * Immutable data class of category values, every field non-null, with categoryCreateTime held as a
 * Long.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class FirstCategoryBean(
        val categoryId: String,
        val categoryName: String,
        val categoryDesc: String,
        val categoryParentId: String,
        val categorySort: Int,
        val categoryLevle: String,
        val categoryCode: String,
        val categoryCreateTime: Long,
        val level_one_code: String,
        val categoryCourseCount: Int,
        val categories: String
)
