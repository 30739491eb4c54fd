package com.shuyu.gsyvideoplayer

import android.content.Context
import com.shuyu.gsyvideoplayer.player.BasePlayerManager
import java.io.File
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer

/**
 * Stand-in for GSYVideoPlayer's video manager (not served): makes a player manager for each video
 * a player view prepares, and releases it.
 */
abstract class GSYVideoBaseManager {
    var player: BasePlayerManager? = null
        private set

    protected abstract fun createPlayerManager(): BasePlayerManager

    fun prepare(context: Context, url: String, headers: Map<String, String>, cacheDir: File?, looping: Boolean,
                listener: IjkExo2MediaPlayer.Listener) {
        releaseMediaPlayer()
        player = createPlayerManager().apply { initVideoPlayer(context, url, headers, cacheDir, looping, listener) }
    }

    fun releaseMediaPlayer() {
        player?.release()
        player = null
    }
}
