/*
 * Holds one category record in which all twelve fields are non-null, and the parent and child
 * categories arrive as plain strings rather than nested objects.
 */
package com.zendarel.train.http

import android.support.annotation.Keep

@Keep
data class TrainFirstLeverBean(
    val categoryId :String ,
    val categoryName :String ,
    val categoryPic :String ,
    val categoryDesc :String ,
    val categoryParentId : String,
    val categorySort :Int ,
    val categoryLevle :String ,
    val categoryCode :String  ,
    val categoryCreateTime :String ,
    val level_one_code :String ,
    val categories : String,// 当前 子类目录
    val category : String // 父类目录
)
