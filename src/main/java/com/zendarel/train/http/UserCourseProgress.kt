/*
 * Serializable progress record for a course that keeps a Double progress value alongside integer
 * counts and a Long creation time.
 */
package com.zendarel.train.http

import android.support.annotation.Keep
import java.io.Serializable

@Keep
data class UserCourseProgress (
    val progressId:String ,
    val userAccount:String ,
    val courseId:String ,
    val courseProgress:Double  ,


    val currentNum:Int ,//进度
    val maxNum:Int ,
    val totalNum:Int ,//课程总数
    val courseResult:Int ,//考试成绩
    val courseProgressCreateTime:Long

) : Serializable
