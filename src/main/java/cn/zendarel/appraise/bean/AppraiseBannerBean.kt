/*
 * Holds a banner's image, link and title, each nullable, in a data class kept from shrinking.
 */
package cn.zendarel.appraise.bean

import android.support.annotation.Keep

@Keep
data class AppraiseBannerBean(
        var img: String?,
        var link: String?,
        var title: String?
)
