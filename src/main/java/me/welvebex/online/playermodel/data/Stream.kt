/*
 * Holds the descriptive fields of one media stream (codec, size, colour, audio layout, language
 * and selection flags) as a Java-serializable value object.
 */
package me.welvebex.online.playermodel.data

import java.io.Serializable

/**
 * Every property must be passed to the constructor, since none has a default. Generated equals and
 * copy cover all of them, and index is the only one that can be reassigned later.
 */
data class Stream(
    val audioChannelLayout: String,
    val bitDepth: Int,
    val bitrate: Int,
    val channels: Int,
    val chromaLocation: String,
    val chromaSubsampling: String,
    val codec: String,
    val codedHeight: Int,
    val codedWidth: Int,
    val colorPrimaries: String,
    val colorRange: String,
    val colorSpace: String,
    val colorTrc: String,
    val default: Boolean,
    val displayTitle: String,
    val extendedDisplayTitle: String,
    val forced: Boolean,
    val format: String,
    val frameRate: Double,
    val hearingImpaired: Boolean,
    val height: Int,
    val id: Int,
    var index: Int,
    val key: String,
    val language: String,
    val languageCode: String,
    val languageTag: String,
    val level: Int,
    val profile: String,
    val refFrames: Int,
    val samplingRate: Int,
    val selected: Boolean,
    val dub: Boolean,
    val streamType: Int,
    val title: String,
    val width: Int
) : Serializable
