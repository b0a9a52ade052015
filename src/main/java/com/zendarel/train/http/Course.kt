/*
 * Carries one course with its category fields, display data and counts; categoryId, isLeft and
 * praiseCount are var, so they can change after creation, and itemType defaults to 0 when omitted.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class Course(
        var categoryId: String,//课程分类id
        val categoryName: String,//课程分类名称
        val categoryCode: String,//课程分类编码

        val index: Int,
        var isLeft: Boolean,
        val itemType: Int = 0,
        val researchName: String,//课程名称
        val researchDesc: String,//课程描述
        val researchCover: String,//课程封面
        val participantCount: Int,//参与学习人数
        val accomplishCount: Int,//课程学习完成人数
        val researchType: Int,//课程类型
        val contentUrl: String,//课程链接
        var praiseCount: Int,//课程点赞数
        val createTime: String,
        val multiCourseType: Int //是否多章节
)
