/*
 * Holds one user's reading position in a course PDF, with session times and duration.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

/**
 * Keep stops shrinking from renaming these fields.
 */
@Keep
data class ReadPDFProgressNew(
    val userAccount: String,
    val courseId: String,
    // pdf 的id
    val fileId: String,
    //已经读取到第几页
    val currentNum: Long,
    //总页数
    val totalNum: Long,
    val startTime: String,
    val endTime: String,
    //使用时长
    val useTime: Int
)
