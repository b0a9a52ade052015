/*
 * Records one user's progress through one course as a Float value, current, maximum and total
 * counts, and a result code.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class CourseProgress(
        val progressId: String,
        val userAccount: String,
        val courseId: String,
        val courseProgress: Float,
        val currentNum: Int,
        val maxNum: Int,
        val totalNum: Int,
        val courseResult: Int
)
