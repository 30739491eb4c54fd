/*
 * Caches the default media server for quick access.
 */
package unnamed

import me.welvebex.online.mediaservermodel.db.user.MediaServerUser

/** The default media server, cached after a login or a look-up in MediaServerUserRepository. */
object MediaServerHolder {
    @JvmStatic
    var defaultServer: MediaServerUser? = null
}
