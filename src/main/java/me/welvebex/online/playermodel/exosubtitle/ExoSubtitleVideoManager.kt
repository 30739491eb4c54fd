/*
 * Makes the player view's manager create ExoSubtitlePlayerManager instances, so the seek settings
 * above are available on its players. It also offers a static helper to leave window fullscreen.
 */
package me.welvebex.online.playermodel.exosubtitle

import android.content.Context
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager
import com.shuyu.gsyvideoplayer.player.BasePlayerManager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

/** The video manager of GSYExoSubTitleVideoView: its players are ExoSubtitlePlayerManagers. */
class ExoSubtitleVideoManager : GSYVideoBaseManager() {

    override fun createPlayerManager(): BasePlayerManager = ExoSubtitlePlayerManager()

    companion object {
        /** Leaves window fullscreen in [context]'s activity; false when it was not in it. */
        @JvmStatic
        fun backFromWindowFull(context: Context): Boolean {
            // A null from fullWindowPlayer means no player of this context is in window
            // fullscreen, so there is nothing to undo.
            val full = GSYVideoPlayer.fullWindowPlayer(context) ?: return false
            full.backFromFullscreen()
            return true
        }
    }
}
