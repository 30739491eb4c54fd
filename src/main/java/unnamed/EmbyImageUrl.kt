/*
 * Builds primary-image addresses by adding Items/{itemId}/Images/Primary/{index}?tag={tag} to the
 * default server's base address.
 */
package unnamed

import me.welvebex.online.mediaservermodel.db.user.MediaServerUserRepository

object EmbyImageUrl {
    /** The default server's address of an item's primary image at [index], for its image [tag]. */
    @JvmStatic
    fun build(itemId: String, maxWidth: Int, backdrop: Boolean, tag: String?, index: Int): String =
        "${MediaServerUserRepository.queryDefault()?.baseUrl}Items/$itemId/Images/Primary/$index?tag=$tag"
}
