/*
 * Carries one exam's details with a user's attempt at it, covering timing, score, pass status,
 * whether a resit is allowed, the allowed resit count and the current resit count, all fixed at
 * construction.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class Over(
    val examId: String,
    val examName: String,
    val startTime: String,
    val endTime: String,
    val examPicUrl: String,
    val examStatus: Int,
    val message: String,          //考试说明
    val userExamDuration: Int,    //用时多长时间
    val userStartTime: String,    //考试开始时间
    val userScore: Int,          //用户考试分数
    val allowResit: Boolean,     //false 表示不能重考        true 可以重新考试
    val passStatus: Boolean,      //用户是否已经通过考试
    val allowResitNum: Int,      //允许重考次数
    val currentResitNum: Int){

}
