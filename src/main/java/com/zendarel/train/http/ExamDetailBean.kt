package com.zendarel.train.http

import android.support.annotation.Keep

import com.zendarel.train.bean.Question

/**
 *@Description: 考试返回内容
 */
@Keep
public data class ExamDetailBean(
    val testPaperId: String, // 试卷id
    val bankId: String, // 题库id
    val questiones: List<Question>? // 试题列表
)
