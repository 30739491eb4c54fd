/*
 * Serializable description of one encoded version of a media item: its codecs, dimensions, bitrate
 * and duration, with its files listed in Part.
 */
package me.welvebex.online.playermodel.data

import java.io.Serializable

data class Media(
        val Part: List<Part>,
        val aspectRatio: Double,
        val audioChannels: Int,
        val audioCodec: String,
        val bitrate: Int,
        val container: String,
        val duration: Int,
        val height: Int,
        val id: Int,
        val videoCodec: String,
        val videoFrameRate: String,
        val videoProfile: String,
        val videoResolution: String,
        val width: Int
) : Serializable
