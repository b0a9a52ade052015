/*
 * Bundles a number with an assessment level and category, all three non-null Ints.
 */
package cn.zendarel.appraise.bean

import android.support.annotation.Keep

@Keep
data class OfferNumResult(
        var number: Int,
        var assessLevel: Int,
        var assessCategory: Int
)
