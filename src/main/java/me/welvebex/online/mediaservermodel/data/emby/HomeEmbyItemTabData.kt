/*
 * Describes a media tab; its item list starts null, is filled in later, and is left out of equals.
 */
package me.welvebex.online.mediaservermodel.data.emby

import me.welvebex.online.mediaservermodel.util.MediaEnum

/** A tab of media of one kind, with the items in it. */
data class HomeEmbyItemTabData(
    val name: String,
    val key: String,
    val isEmby: Boolean,
    val mediaEnum: MediaEnum,
) {
    var emvMovieItemListData: EmbyMovieItemListData? = null
}
