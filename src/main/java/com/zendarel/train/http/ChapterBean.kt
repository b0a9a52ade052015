/*
 * Describes one course chapter; the nullable chapters list holds child chapters of the same type,
 * so chapters can nest into a tree.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class ChapterBean(
        val chapterId: String,
        val chapterParentId: String,
        val courseId: String,
        val chapterLevel: Int,
        val chapterTitle: String,
        val chapterPageNumber: Int,
        val chapterSort: Int,
        val chapterCreateTime: Long,
        val chapters: List<ChapterBean>?
)
