/*
 * Carries one user's score and result for a test paper, with times.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class SaveExamResultRequest(
    val testPaperId: String,
    val userAccount: String,
    val score: Int,
    val result: Int,
    val startTime: String,
    val endTime: String
)
