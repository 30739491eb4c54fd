package me.welvebex.online.mediaservermodel.db.user

import me.welvebex.online.mediaservermodel.util.MediaServerEnum

/**
 * A media server the user logged in to: where it is, what to call it, and the login's user id and token.
 */
data class MediaServerUser(
    val type: MediaServerEnum,
    val protocol: String,
    val host: String,
    val port: String,
    val name: String,
    var uid: String? = null,
    var token: String? = null,
    var isDefault: Boolean = false,
) {
    val baseUrl: String get() = "$protocol://$host:$port/"
}
