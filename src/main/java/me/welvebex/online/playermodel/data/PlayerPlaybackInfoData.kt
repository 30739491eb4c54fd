/*
 * Pairs a play session id with the media sources offered for playback.
 */
package me.welvebex.online.playermodel.data

import java.io.Serializable

data class PlayerPlaybackInfoData(val MediaSources: List<PlayerMediaSource>, val PlaySessionId: String) : Serializable
