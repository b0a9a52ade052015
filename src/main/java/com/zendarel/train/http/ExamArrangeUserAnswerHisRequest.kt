/*
 * Records one answer to one exam question: the chosen option, plus integer flags for whether that
 * option and the answer were correct.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class ExamArrangeUserAnswerHisRequest(
    /**
     * 试卷编号
     */
    val paperId: String,
    /**
     * 试题编号
     */
    val questionId: String,
    /**
     * 用户选择选项
     */
    val optionResult: Int,
    /**
     * 答案选项是否正确
     */
    val optionIsRight: Int,
    /**
     * 回答是否正确
     */
    val answerIsRight: Int
)
