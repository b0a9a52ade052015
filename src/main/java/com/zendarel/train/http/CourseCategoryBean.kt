/*
 * Holds one category entry's url, title and integer values as an immutable value type.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class CourseCategoryBean(
    val url: String,
    val title: String,
    val index: Int,
    val like: Int,
    val follow: Int,
    val type: Int
)
