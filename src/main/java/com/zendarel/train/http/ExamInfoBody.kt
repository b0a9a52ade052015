/*
 * Immutable data class grouping exam values with a non-null list of
 * ExamArrangeUserAnswerHisRequest items.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class ExamInfoBody(
    val examId: String,
    val userAccount: String,
    val userScore: Int,
    val examStartTime: String,
    val examEndTime: String,
    val userIsPass: Int,
    val userExamDuration: Int,
    val startTime: String,
    val userExamNum: Int,
    val flag: Int,
    val paperId: String,
    val examArrangeUserAnswerHisRequestList: List<ExamArrangeUserAnswerHisRequest>
)
