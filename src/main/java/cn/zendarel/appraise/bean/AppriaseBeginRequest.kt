/*
 * Pairs a read-only, non-null assessment level and category in one request value.
 */
package cn.zendarel.appraise.bean

import android.support.annotation.Keep

@Keep
data class AppriaseBeginRequest(val assessLevel: Int,val assessCategory: Int)
