/*
 * Holds one answer choice, tied to its question by questionId.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class Option(
    val optionId: String,
    val optionContent: String,
    val questionId: String,
    val optionOrder: String
)
