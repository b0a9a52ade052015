/*
 * Holds one research item's title, description, cover, counts, type codes and creation time.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

/**
 * Only praiseCount is a var, so it can change after construction; every other field is fixed.
 */
@Keep
data class RecommendAndSelectBean(
    //标题
    val researchName: String,
    //详情
    val researchDesc: String,

    //图片
    val researchCover: String,
    // 参与人数
    val participantCount: Int,
    // 完成数
    val accomplishCount: Int,

    // 点赞数
    var praiseCount: Int,

    val researchType: Int,

    val contentUrl: String,

    val multiCourseType: Int,

    val createTime: String
)
