/*
 * Data for one banner: its picture, description, sort order and content URL.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class BannerBean(
    val bannerId: String,
    val bannerPic: String,
    val bannerDesc: String,
    val bannerOrder: Int,
    val bannerContentUrl: String
)
