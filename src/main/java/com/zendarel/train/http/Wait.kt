/*
 * Holds one exam entry with its time window, status codes, the user's attempt and score, and resit
 * limits.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

/**
 * Only message has a default, so Kotlin callers of the constructor may leave it out.
 */
@Keep
data class Wait(
    val examId: String,
    val examName: String,
    val startTime: String,
    val endTime: String,
    val examPicUrl: String,
    val examStatus: Int,
    val status: Int,
    val message: String = "",
    val userExamDuration: Int,
    val userStartTime: String,
    val userScore: Int,
    val allowResit: Boolean,
    val passStatus: Boolean,
    val allowResitNum: Int,
    val currentResitNum: Int
)
