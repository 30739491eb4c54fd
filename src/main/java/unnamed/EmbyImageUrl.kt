package unnamed

import me.welvebex.online.mediaservermodel.db.user.MediaServerUserRepository

object EmbyImageUrl {
    /**
     * The default server's address of an item's image: its primary image, or its backdrop, at [index];
     * [maxWidth] 0 asks for the stored size.
     */
    @JvmStatic
    fun build(itemId: String, maxWidth: Int, backdrop: Boolean, tag: String?, index: Int): String {
        val server = MediaServerHolder.defaultServer ?: MediaServerUserRepository.queryDefault()
        val type = if (backdrop) "Backdrop" else "Primary"
        return "${server?.baseUrl}Items/$itemId/Images/$type/$index?tag=$tag" + if (maxWidth > 0) "&maxWidth=$maxWidth" else ""
    }
}
