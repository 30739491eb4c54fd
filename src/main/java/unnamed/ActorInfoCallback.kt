/*
 * The popup reports the media row the user tapped back through this interface.
 */
package unnamed

import me.welvebex.online.mediaservermodel.data.emby.HomeEmbyItemTabData

/** What opened an actor popup; the popup keeps it and reports to it the media row that the user taps. */
interface ActorInfoCallback {
    fun onMediaClick(data: HomeEmbyItemTabData)
}
