/*
 * Describes one course as an immutable data class, so instances compare by value and change only
 * through copy; only courseTestpaperId may be null, while the two fields typed Any accept any
 * non-null value.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class CourseBean(
    val courseId: String,
    val courseName: String,
    val courseDesc: String,
    val courseCoverPic: String,
    val courseCoverPicTitle: String,
    val courseScore: Float = 0.0f,
    val courseScoreRanking: Int,
    val courseParticipantCount: Int,
    val courseAccomplishCount: Int,
    val courseCollectCount: Int,
    val courseShareCount: Int,
    val courseTestpaperId: String?,
    val courseTestpaperName: Any,
    val courseType: Int,
    val courseDuration: Float,
    val coursePageNum: Int,
    val courseDetail: String,
    val courseTopicId: String,
    val courseTopicName: Any,
    val courseOnlineStatus: Int,
    val courseTextMessage: String,
    val courseFilePath: String,
    val courseFilePathTitle: String,
    val courseDisplayMode: Int,
    val courseCreateTime: Long,
    val categoryId: String,
    val thirdLevelCatecoryName: String,
    val secondLevelCatecoryName: String
)
