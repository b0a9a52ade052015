/*
 * Pairs category and course lists, either of which may be null, with a non-null total course
 * count.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class TrainSecondLeverBean(
    val categoryList: List<Category>? ,
    val categoryCourseList: List<CategoryCourse>? ,//课程信息
    val totalCount: Int//总课程数量
)
