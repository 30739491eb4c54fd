/*
 * Mutable bundle of video-player state: track indexes, playback position, source URL, credentials,
 * headers and display metadata.
 */
package me.welvebex.online.playermodel.data

import java.io.Serializable
import java.util.HashMap

/**
 * Only type is in the constructor, so equals, hashCode and copy ignore every other property.
 */
data class VideoPlayerData(val type: String = "") : Serializable {
    var audioIndex: Int = 0
    var playbackInfoData: PlayerPlaybackInfoData? = null
    var playbackPositionTicks: Long = 0
    var playerMetadataInfoData: PlayerMetadataInfoData? = null
    var sourcesIndex: Int = 0
    var subTitleIndex: Int = 0
    var videoIndex: Int = 0
    var Token: String = ""
    var Host: String = ""
    var thumb: String = ""
    var logoImage: String = ""
    var title: String = ""
    var videoUrl: String = ""
    var userName: String = ""
    var password: String = ""
    var header: Map<String, String> = HashMap()
}
