/*
 * Wraps a single MediaContainer value as a serializable record.
 */
package me.welvebex.online.playermodel.data

import java.io.Serializable

data class PlayerMetadataInfoData(val MediaContainer: MediaContainer): Serializable
