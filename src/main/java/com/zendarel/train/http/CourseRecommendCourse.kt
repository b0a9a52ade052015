/*
 * Holds one recommended course: its name, summary, cover, content address, upload time, type code,
 * and counts of participants, completions and likes.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

import java.io.Serializable

@Keep
data class CourseRecommendCourse(
    /**
     * 培训源名称
     */
    val researchName: String,
    /**
     * 简介
     */
    val researchDesc: String,
    /**
     * 封面
     */
    val researchCover: String,
    /**
     * 参与人数
     */
    val participantCount: Int,
    /**
     * 完成学习人数
     */
    val accomplishCount: Int,
    /**
     * 应用地址
     */
    val contentUrl: String,
    /**
     * 点赞
     */
    val praiseCount: Int,
    /**
     * 类型
     */
    val researchType: Int,
    /**
     * 上传时间
     */
    val createTime: String
) : Serializable
