/*
 * Holds one nullable Int per scoring criterion plus totalScore; nothing here derives totalScore
 * from the other fields or checks that they agree.
 */
package cn.zendarel.appraise.bean

import android.support.annotation.Keep

@Keep
data class AppraiseSubmitScoreRequest(
        var projectId: Int?,
        var assessCategory: Int?,
        var assessLevel: Int?,
        var perfectDegree: Int?,
        var strategic: Int?,
        var creativity: Int?,
        var contribution: Int?,
        var autonomy: Int?,
        var totalScore: Int?
)
