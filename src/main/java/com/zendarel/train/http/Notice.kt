/*
 * Immutable data class with status as an Int and createTime as a String.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class Notice(
    val id: String,
    val content: String,
    val status: Int,
    val adminAccount: String,
    val adminName:String,
    val createTime:String
)
