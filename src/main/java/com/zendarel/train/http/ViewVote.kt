/*
 * Holds one vote record with research scores, creation time and loosely typed feedback fields.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class ViewVote(
    val voteId: String,
    val userAccount: String,
    val researchId: String,
    val researchQuality: Int,
    val averageScore: Int,
    val feedback: Any,
    val handlerEmail: Any,
    val createTime: Long
)
