/*
 * Describes one server environment: a mock switch, a global type and a ServerAddressType for each
 * backend service the app calls, such as auth, reports and course index.
 */
package com.zendarel.impression.environment

import com.google.gson.annotations.SerializedName

data class ServerAddress(
        val useMock: Boolean,
        val _globalType: String,
        val auth: ServerAddressType,
        val amber: ServerAddressType,
        val dataMarketH5: ServerAddressType, //数据大盘
        val appUpdate: ServerAddressType, //App更新
        val train: ServerAddressType, //培训
        val videoUrl: ServerAddressType ,//视频播放
        val monthly: ServerAddressType,
        val report: ServerAddressType ,//上报
        val weekly: ServerAddressType,
        val operationSystem: ServerAddressType, // 运营
        val outerManager: ServerAddressType,
        val courseIndex: ServerAddressType //课程分类

) {
    /**
     * Gson fills this from the JSON key globalType, which is separate from the constructor value
     * _globalType.
     */
    @SerializedName("globalType")
    var globalType = ""
}
