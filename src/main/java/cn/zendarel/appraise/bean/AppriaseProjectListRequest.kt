/*
 * Wraps a single mutable, non-null assessment level in one request value.
 */
package cn.zendarel.appraise.bean

import android.support.annotation.Keep

@Keep
data class AppriaseProjectListRequest(var assessLevel: Int)
