/*
 * Holds one exam record for a user and course, joining the test paper's settings with that user's
 * attempt, result and score.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class CourseExamBean(
        val progressId: String,
        val userAccount: String,
        val courseId: String,
        val testPaperId: String,//试卷id
        val progress: Int,//考试进度
        val startTime: String,
        val endTime: String,
        val result: String,//考试结果
        val score: Int,//考试分数
        val name: String,
        val type: Int,//考试类型
        val duration: String,//答题时间限制
        val desc: String,
        val coverPic: String,//封面图
        val fullMark: Int,//试卷总分
        val passMark: Int,//及格分数线
        val bankId: String,
        val passCount: Int,
        val registerCount: Int,
        val shareCount: Int,
        val onlineStatus: Int,
        val createTime: String,
        val totalQuestionNumber: Int//试卷题目数
)
