/*
 * Groups project, unit and assessment fields; every field is nullable except number, which the
 * constructor requires.
 */
package cn.zendarel.appraise.bean

import android.support.annotation.Keep

@Keep
data class AppraiseGMInfoBean(
        var projectId: Int?,
        var projectName: String?,
        var unitName: String?,
        var assessLevel: Int?,
        var assessCategory: Int?,
        var number: Int

)
