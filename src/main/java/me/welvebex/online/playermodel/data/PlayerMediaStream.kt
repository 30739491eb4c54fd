/*
 * Describes one stream inside a media source as an immutable, serializable record. Codec,
 * language, titles, both index numbers, type, external flag and delivery URL are public, and every
 * other technical detail is private. Serializing a PlayerMediaSource also serializes each of these
 * streams in its MediaStreams list.
 */
package me.welvebex.online.playermodel.data

import java.io.Serializable

/**
 * No parameter has a default value, so every construction must supply all fields. Equality and
 * hashCode compare private values such as Width, Height and Profile as well as the public ones.
 * Index and StreamIndex are independent values, and copy() can change one without the other.
 */
data class PlayerMediaStream(private val AspectRatio: String, private val AttachmentSize: Int,
                             private val AverageFrameRate: Double,
                             private val BitDepth: Int, private val BitRate: Int, private val ChannelLayout: String,
                             private val Channels: Int,
                             val Codec: String, private val ColorPrimaries: String,
                             private val ColorSpace: String, private val ColorTransfer: String,
                             val DisplayLanguage: String, val DisplayTitle: String,
                             private val ExtendedVideoSubType: String,
                             private val ExtendedVideoSubTypeDescription: String,
                             private val ExtendedVideoType: String, private val Height: Int, val Index: Int,
                             val StreamIndex: Int,
                             private val IsAnamorphic: Boolean, private val IsDefault: Boolean,
                             val IsExternal: Boolean,
                             private val IsForced: Boolean, private val IsHearingImpaired: Boolean,
                             private val IsInterlaced: Boolean, private val IsTextSubtitleStream: Boolean,
                             val Language: String,
                             private val Level: Int, private val NalLengthSize: String, private val Path: String,
                             private val PixelFormat: String,
                             private val Profile: String, private val Protocol: String,
                             private val RealFrameRate: Double, private val RefFrames: Int,
                             private val SampleRate: Int,
                             private val SupportsExternalStream: Boolean, private val TimeBase: String,
                             val Title: String,
                             val Type: String, private val VideoRange: String, private val Width: Int,
                             private val DeliveryMethod: String, val DeliveryUrl: String,
                             private val IsExternalUrl: Boolean, private val SubtitleLocationType: String,
                             private val CodecTag: String) : Serializable
