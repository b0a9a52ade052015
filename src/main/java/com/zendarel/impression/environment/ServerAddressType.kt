/*
 * Holds one URL per deployment stage and picks the one that applies, using its own type or, for
 * "global", the shared environment-wide type.
 */
package com.zendarel.impression.environment

data class ServerAddressType(val type: String, val dev: String, val test: String, val pre_pub: String, val production: String) {

    /**
     * Throws, like url(), when the resolved type matches no stage.
     */
    val isHttps get() = url().startsWith("https://")

    // "global" defers to the environment-wide server address type
    fun url(): String = when(if (type != "global") type else EnvCenter.INSTANCE.shared.serverAddress.globalType) {
        "dev" -> dev
        "test" -> test
        "pre_pub" -> pre_pub
        "production" -> production
        else -> throw Exception("wrong type")
    }
}
