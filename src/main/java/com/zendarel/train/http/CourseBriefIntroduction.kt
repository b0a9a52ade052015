package com.zendarel.train.http

import android.support.annotation.Keep
import java.io.Serializable

/**
 * describe： 课程摘要
 */
@Keep
data class CourseBriefIntroduction(
        val courseId: String,
        val courseName:String,
        val courseDesc: String,
        val courseCoverPic: String,
        val courseCoverPicTitle:String,
        val courseScore: Float,
        val courseScoreRanking: Int,
        val courseParticipantCount: Int,
        val courseAccomplishCount: Int,
        val courseCollectCount: Int,
        val courseShareCount: Int,
        val courseTestpaperId:Any,
        val courseTestpaperName: Any,//课后考试试卷名称
        val courseType: Int,  //课程类型
        val courseDuration:Float,//课程时长
        val coursePageNum: Int,
        val courseDetail: String,
        val courseTopics: Any,//课程话题
        val courseOnlineStatus: Int,//课程上下线状态
        val courseTextMessage: String,
        val courseFilePath: String,
        val courseFilePathTitle: String,
        val courseDisplayMode: Int,//课程样式
        val courseCreateTime: Any ,
        val categoryId: Any,
        val thirdLevelCatecoryName: Any,//第三级目录名称
        val thirdLevelCatecoryId: Any,//第三级目录id
        val secondLevelCatecoryName: Any,//第二级目录名称
        val secondLevelCatecoryId: Any,//第二级目录id
        val courseTestStatus: Int, //课程考试类型
        val praiseCount: Int = 0, //点赞数量
        val labelsList: List<String>?,
        val praiseStatus: Int, //点赞状态
        val fileSize: Double,//文档文件大小
        val audioFileSize: Double,
        val audioFilePath: String,
        val audioFileTitle: String,
        val isDrag: Int //是否可拖动
) : Serializable
