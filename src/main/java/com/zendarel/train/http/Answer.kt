/*
 * Plain record pairing an answer id with its text content.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class Answer(val answerId: String,
                  val answerContent: String)
