/*
 * Stores a seek mode for the ExoPlayer without touching the player. Setting the mode alone changes
 * nothing: applySeekParameter must be called for the player to use it. When there is no player
 * yet, applying it does nothing, so it has to be applied again once a player exists.
 */
package me.welvebex.online.playermodel.exosubtitle

import androidx.media3.exoplayer.SeekParameters
import com.shuyu.gsyvideoplayer.player.BasePlayerManager

/** The player manager of ExoSubtitleVideoManager; it also sets how the ExoPlayer seeks. */
class ExoSubtitlePlayerManager : BasePlayerManager() {
    private var seekParameters = SeekParameters.DEFAULT

    fun setSeekParameter(parameters: SeekParameters) {
        seekParameters = parameters
    }

    /** Hands the seek parameter to the ExoPlayer playing. */
    fun applySeekParameter() {
        mediaPlayer?.exoPlayer?.setSeekParameters(seekParameters)
    }
}
