/*
 * The layout is expected to contain a SubtitleView with id sub_title_view. The manager is this
 * package's ExoSubtitleVideoManager. Each cue update the player delivers is handed straight to
 * that SubtitleView.
 */
package me.welvebex.online.playermodel.exosubtitle

import android.content.Context
import android.util.AttributeSet
import androidx.media3.common.text.Cue
import androidx.media3.ui.SubtitleView
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import me.welvebex.online.playermodel.R

/** A player view that plays through ExoSubtitleVideoManager and shows the player's text cues in its sub_title_view. */
open class GSYExoSubTitleVideoView : GSYVideoPlayer {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun getLayoutId(): Int = R.layout.player_video_view_layout

    override fun createVideoManager(): GSYVideoBaseManager = ExoSubtitleVideoManager()

    override fun onCues(cues: List<Cue>) {
        // The view is looked up on every update. An empty cue list clears the subtitles on screen.
        findViewById<SubtitleView>(R.id.sub_title_view).setCues(cues)
    }
}
