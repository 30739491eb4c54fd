package com.shuyu.gsyvideoplayer.player

import android.content.Context
import java.io.File
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer

/**
 * Stand-in for GSYVideoPlayer's player manager (not served): owns the IjkExo2MediaPlayer that a
 * video manager plays through.
 */
open class BasePlayerManager {
    var mediaPlayer: IjkExo2MediaPlayer? = null
        private set

    open fun initVideoPlayer(context: Context, url: String, headers: Map<String, String>, cacheDir: File?,
                             looping: Boolean, listener: IjkExo2MediaPlayer.Listener?) {
        mediaPlayer = IjkExo2MediaPlayer(context).also {
            it.listener = listener
            it.prepare(url, headers, cacheDir, looping)
        }
    }

    open fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
