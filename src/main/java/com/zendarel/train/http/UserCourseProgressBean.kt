/*
 * Course entry in which progress is the only mutable field, so it can be updated in place.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class UserCourseProgressBean(
    val contentUrl:String,
    val name:String,
    val courseId: String,
    var progress : Float, // 进度
    val courseType: Int ,
    val coverPic:String,
    val multiCourseType:String
)
