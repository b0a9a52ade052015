/*
 * Category record that can hold child categories of the same type, forming a tree of any depth.
 * Only isChecked can change, so selection can be toggled in place. categories may be null.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class CategoryBean (
    val categoryId: String,
    val categoryName: String,
    val categoryPic: String,
    val categoryDesc: String,
    val categoryParentId: String,
    val categorySort: Int,
    val categoryLevle: String,
    val categoryCode: String,
    val categoryCreateTime: Long,
    val level_one_code: String,
    val categoryCourseCount: String,
    var isChecked: Boolean,
    val categories: List<CategoryBean>?
)
