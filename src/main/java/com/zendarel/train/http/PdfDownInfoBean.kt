/*
 * Holds a PDF's url, local path, course data, page and notification id; it is Serializable, so an
 * instance can be passed whole.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

import java.io.Serializable

@Keep
data class PdfDownInfoBean(
        val url: String,
        val mCurFilePath: String,
        val mCourseId: String,
        val mCurPageNum: Int,
        val mCourseDisplayMode: Int,
        val mCourseName: String,
        val notifyId:Int
) : Serializable
