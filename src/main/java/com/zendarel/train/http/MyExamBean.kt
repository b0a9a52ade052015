/*
 * Pairs two nullable lists, so either may be absent.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class MyExamBean(
    val waitList: List<Wait>?,
    val overList: List<Over>?
)
