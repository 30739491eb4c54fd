/*
 * Serializable record for one file of a media version, holding its file path, key, size, container
 * and Stream entries.
 */
package me.welvebex.online.playermodel.data

import java.io.Serializable

data class Part(
        val Stream: List<Stream>,
        val container: String,
        val duration: Int,
        val file: String,
        val id: Int,
        val key: String,
        val size: Long,
        val videoProfile: String
) : Serializable
