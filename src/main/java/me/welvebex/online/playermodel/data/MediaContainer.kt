/*
 * Serializable top level of a library response, holding the Metadata items together with their
 * library section and a size count.
 */
package me.welvebex.online.playermodel.data

import java.io.Serializable

data class MediaContainer(
        val Metadata: List<Metadata>,
        val allowSync: Boolean,
        val identifier: String,
        val librarySectionID: Int,
        val librarySectionTitle: String,
        val librarySectionUUID: String,
        val mediaTagPrefix: String,
        val mediaTagVersion: Int,
        val size: Int
) : Serializable
