/*
 * Holds a user's name, company, department, course count and total study duration.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class StudyStatData(
    val empName: String,
    val companyName: String,
    val departmentName: String,
    // 学习课程数量
    val courseTotal: Int,
    // 总学习时长
    val durationTotal: Float
)
