/*
 * Category reference whose index and count can change while its identifying fields stay fixed.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class Category(
    val categoryId: String,
    val categoryName: String,
    val categoryCode: String,
    var index: Int,
    var count: Int
)
