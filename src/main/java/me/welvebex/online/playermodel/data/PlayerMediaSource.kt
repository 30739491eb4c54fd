/*
 * Holds one playable source of a media item as an immutable, serializable record. Only the values
 * other code reads are public: container, ids, name, streams, run time, play-mode flags and the
 * two URLs. Its MediaStreams list nests PlayerMediaStream records, and PlayerPlaybackInfoData
 * carries a list of these sources.
 */
package me.welvebex.online.playermodel.data

import java.io.Serializable

/**
 * Private fields still count in the generated equals, hashCode, toString and copy, so two sources
 * differing only in Path are unequal. Formats and MediaAttachments are typed Any, so Java
 * serialization throws NotSerializableException if any element is not serializable.
 */
data class PlayerMediaSource(private val AddApiKeyToDirectStreamUrl: Boolean, private val Bitrate: String,
                             val Container: String,
                             private val DefaultAudioStreamIndex: Int, private val DefaultSubtitleStreamIndex: Int,
                             private val Formats: List<Any>,
                             private val HasMixedProtocols: Boolean, val Id: String,
                             private val IsInfiniteStream: Boolean,
                             private val IsRemote: Boolean, val ItemId: String,
                             val MediaStreams: List<PlayerMediaStream>,
                             private val MediaAttachments: List<Any>,
                             val Name: String, private val Path: String, private val Protocol: String,
                             private val ReadAtNativeFramerate: Boolean,
                             private val RequiresClosing: Boolean, private val RequiresLooping: Boolean,
                             private val RequiresOpening: Boolean, val RunTimeTicks: Long, private val Size: Long,
                             val SupportsDirectPlay: Boolean, private val SupportsDirectStream: Boolean,
                             private val SupportsProbing: Boolean, val SupportsTranscoding: Boolean,
                             private val Type: String, val DirectStreamUrl: String,
                             val TranscodingUrl: String, private val TranscodingSubProtocol: String,
                             private val TranscodingContainer: String) : Serializable
