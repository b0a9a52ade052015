/*
 * Reports a user's reading progress in a course file: current and total counts, start and end
 * times, and time used.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class ReadPDFProgress(
    val userAccount: String,
    val courseId: String,
    val fileId: String,
    val currentNum:Long,
    val totalNum:Long,
    val startTime:String,
    val endTime:String,
    val useTime:Int
){

}
