/*
 * Wraps the server address set that makes up one API environment.
 */
package com.zendarel.impression.environment

data class Environment(
        val serverAddress: ServerAddress //api环境
)
