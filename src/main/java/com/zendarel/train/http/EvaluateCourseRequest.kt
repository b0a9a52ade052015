/*
 * Carries a user's quality rating and written feedback for one course, with an email for replies,
 * as one evaluation request.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class EvaluateCourseRequest(
    /**
     * 用户姓名
     */
    val userAccount: String,
    /**
     * 内容id
     */
    val researchId: String,
    /**
     * 质量评分
     */
    val researchQuality: Int,
    /**
     * 意见反馈
     */
    val feedback: String,
    /**
     * 反馈邮箱
     */
    val handlerEmail: String
)
