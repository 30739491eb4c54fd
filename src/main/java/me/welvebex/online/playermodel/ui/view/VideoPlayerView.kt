/*
 * A GSY-based player view on top of ExoPlayer adds aspect-ratio cycling, audio and subtitle track
 * popups, reloading of subtitles, TV D-pad handling, and playback recording. init binds the
 * control layout and posts creation of the gesture detector. playVideoList stores the list and
 * sets up the entry at playIndex. setStateAndUi forwards each state to the view model and the
 * recorder and shows or hides the error view. restoreFromFullscreen copies playIndex, aspectMode,
 * savedType and aspectLabel back from the fullscreen copy, then replays the list. exoPlayer is
 * resolved lazily from the GSY manager, and that first result is cached.
 */
package me.welvebex.online.playermodel.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.blankj.utilcode.util.LogUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import playback.PlaybackRecorder
import mediaplay.MediaPlayViewModel
import mediaplay.PlayerManager
import java.io.File
import me.welvebex.online.home.CommonApp
import me.welvebex.online.playermodel.R
import me.welvebex.online.playermodel.data.VideoPlayerData
import me.welvebex.online.playermodel.databinding.PlayerVideoViewLayoutBinding
import me.welvebex.online.playermodel.exosubtitle.GSYExoSubTitleVideoView
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer
import device.DeviceUtil
import unnamed.MediaItemUtils
import unnamed.TrackUtils
import videoscale.VideoScaleHelper

@UnstableApi
@Suppress("UNUSED_VARIABLE")
class VideoPlayerView : GSYExoSubTitleVideoView, View.OnClickListener {

    /**
     * Assigned in initBinding during init, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PlayerVideoViewLayoutBinding
    private val mediaPlayViewModel: MediaPlayViewModel by lazy {
        createViewModel()
    }

    private var videoData: VideoPlayerData? = null

    /**
     * A public accessor over videoData, which prepareSubtitles and showTrackSelection read.
     */
    var mVideoData: VideoPlayerData?
        get() {
            return videoData
        }
        set(value) {
            videoData = value
        }

    /**
     * Chooses which track-type strings showTrackSelection passes on, and this class never
     * reassigns it.
     */
    private var serverType: String = "EMBY"
    /**
     * Replaced by playVideoList and replayed by restoreFromFullscreen.
     */
    private var videoList: List<VideoPlayerData> = mutableListOf()
    /**
     * Index into videoList that picks the URL in playVideoList, and the only place that changes it
     * is the copy from the fullscreen player.
     */
    private var playIndex: Int = 0
    /**
     * Takes values 0 to 4, which switchAspectRatio maps to a scale type and label.
     */
    private var aspectMode = 3
    private var aspectLabel = "标准"

    /**
     * Written only by the copy in restoreFromFullscreen.
     */
    private var savedType:Int=0
    /**
     * Running total of the seek offset during one D-pad press, built up by onKeySeek and reset
     * when the key is released.
     */
    private var seekOffset = 0f

    /**
     * A lazy delegate caches whatever the first read returns, null included, so a read before the
     * player exists keeps returning null afterwards.
     */
    val exoPlayer: ExoPlayer? by lazy { getPlayerFromManager(this) }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun init(context: Context) {
        super.init(context)
        // The detector is created in a posted runnable on the view's queue, not during init
        // itself.
        post{ initGestureDetector(this@VideoPlayerView) }
        initBinding()

    }

    private fun initBinding() {
        // Binds to the video_view_layout subtree that the base class already inflated, instead of
        // inflating a new one.
        binding = PlayerVideoViewLayoutBinding.bind(rootView.findViewById<RelativeLayout>(R.id.video_view_layout))
        binding.switchSize.setOnClickListener{ onAspectClick(this, it) }
        binding.switchAudio.setOnClickListener(this)
        binding.switchSubtitle.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.player_video_view_layout
    }

    private fun switchAspectRatio() {
        // The mode goes up by one and wraps from 4 to 0, for example 3 → 4 → 0 → 1.
        aspectMode = if (aspectMode == 4) 0 else aspectMode + 1

        when (aspectMode) {
            1 -> {
                aspectLabel = "16:9"
                VideoScaleHelper.setScaleType(VideoScaleHelper.RATIO_16_9)
            }

            2 -> {
                aspectLabel = "4:3"
                VideoScaleHelper.setScaleType(VideoScaleHelper.RATIO_4_3)
            }

            3 -> {
                aspectLabel = "全屏"
                VideoScaleHelper.setScaleType(VideoScaleHelper.FULL)
            }

            4 -> {
                aspectLabel = "拉伸"
                VideoScaleHelper.setScaleType(VideoScaleHelper.STRETCH)
            }
            0 -> {
                aspectLabel = "默认"
                VideoScaleHelper.setScaleType(VideoScaleHelper.DEFAULT)
            }
        }

        // The new scale type is applied and then requestLayout runs, so the render view is
        // measured again with it.
        applyScaleType()
        renderView?.requestLayout()
        binding.switchSize.text = aspectLabel
    }


    override fun restoreFromFullscreen(
        oldF: View,
        vp: ViewGroup,
        gsyVideoPlayer: GSYVideoPlayer,
    ) {
        super.restoreFromFullscreen(oldF, vp, gsyVideoPlayer)
        // The cast assumes the fullscreen player is also a VideoPlayerView, and it throws
        // otherwise.
        val fullscreenPlayer = gsyVideoPlayer as VideoPlayerView
        this.playIndex = fullscreenPlayer.playIndex
        // The mode before the copied one, so that switchAspectRatio below applies the copied mode again.
        this.aspectMode = (fullscreenPlayer.aspectMode + 4) % 5
        this.savedType = fullscreenPlayer.savedType
        this.aspectLabel = fullscreenPlayer.aspectLabel

        // Sets up the entry at the copied playIndex again and ignores the Boolean result.
        playVideoList(videoList, cacheWithPlay, cachePath, videoTitle)

        // With a copied mode of 0, mode becomes (0+4)%5 = 4, and this call wraps 4 back to 0.
        switchAspectRatio()
    }

    fun playVideoList(
        url: List<VideoPlayerData>,
        cacheWithPlay: Boolean,
        cachePath: File?,
        title: String?,
    ): Boolean {
        // An empty list returns false without changing videoList or calling setUp.
        if (url.isEmpty()) return false
        this.videoList = url
        return this.setUp(this.videoList[playIndex].videoUrl, cacheWithPlay, cachePath, title)
    }

    private fun showTrackSelection(type: String) {
        if (exoPlayer != null) {
            var trackType = ""
            // Any other server type leaves trackType as an empty string.
            when (serverType) {
                "EMBY", "JEELYFIN" -> {
                    trackType = when (type) {
                        "Subtitle" -> "Subtitle"
                        else -> "Audio"
                    }
                }

                "PLEX" -> {
                    trackType = when (type) {
                        "Subtitle" -> "3"
                        else -> "2"
                    }
                }
            }

            // The popup is anchored to switchAudio for both types. After a pick, the change is
            // recorded only if a recorder exists, with the source index, audio index, the track's
            // serverIndex and its description.
            TrackUtils.showTrackPopup(context, trackType, binding.switchAudio, exoPlayer!!) { track ->
                PlayerManager.getRecorder()?.let {
                    it.recordTrackChange(
                        trackType,
                        videoData?.sourcesIndex!!,
                        videoData?.audioIndex!!,
                        track?.serverIndex!!,
                        "${track?.description}"
                    )
                }
            }
        }
    }

    fun prepareSubtitles() {
        // Rebuilds the current media item with the subtitle configurations built from videoData,
        // reloads it, and then selects the stored subtitle again. It returns early if there is no
        // player or no current item.
        val exoPlayer = exoPlayer ?: return
        var currentIndex = exoPlayer.currentMediaItemIndex
        val currentMediaItem = exoPlayer.currentMediaItem ?: return
        val currentPosition = exoPlayer.currentPosition
        val playWhenReady = exoPlayer.playWhenReady
        // The !! throws NullPointerException if no videoData has been set.
        val newMediaItem = TrackUtils.buildMediaItemWithSubtitles(videoData!!, currentMediaItem)
        val config = newMediaItem.localConfiguration
        if (config == null) {
            Log.e("SUB", "localConfiguration is null !!!")
        } else {
            Log.e("SUB", "sub size = ${config.subtitleConfigurations.size}")

            for (sc in config.subtitleConfigurations) {
                val uri = sc.uri
                val mime = sc.mimeType
                val label = sc.label
                Log.e("SUB", "url=$uri mime=$mime label=$label")
            }
        }

        // With resetPosition false, playback resumes from the current item index and position
        // rather than the default position.
        exoPlayer.setMediaItem(newMediaItem, false)


        // The player is prepared again so the sources are rebuilt with the new subtitle
        // configurations.
        exoPlayer.prepare()

        // Re-select the stored subtitle track on the reloaded media item
        val video = videoData ?: return
        val index = video.subTitleIndex
        // The track is found by subTitleIndex but selected by its trackIndex. If no match is
        // found, the player's own selection is left as it is.
        val track = MediaItemUtils.findSubtitleTrack(video, index)

        if (track != null) {
            val trackSelector = exoPlayer.trackSelector as DefaultTrackSelector
            TrackUtils.selectSubtitleTrack(trackSelector, track.trackIndex)
        }

    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Every key event shows the controls first, on TV and non-TV devices alike.
        showControls()
        // On non-TV devices every key goes straight to normal dispatch.
        if (DeviceUtil.isTv(CommonApp.getAppContext())) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Up goes to onKeySeek only when isChangingPosition is set, which onKeySeek does on
                    // the first key-down. An up without that down falls through to normal dispatch.
                    return when (event.action) {
                        KeyEvent.ACTION_DOWN -> {
                            onKeySeek(event)
                        }

                        KeyEvent.ACTION_UP -> {
                            if (isChangingPosition) {
                                onKeySeek(event)
                            } else {
                                super.dispatchKeyEvent(event)
                            }
                        }

                        else -> super.dispatchKeyEvent(event)
                    }
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Requiring repeatCount 0 makes a held key open the popup only once, while
                    // repeats and key-up are still consumed.
                    if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                        showTrackSelection("Subtitle")
                    }
                    return true
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // hideControls runs on key-down, but the event still continues to normal dispatch.
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        hideControls()
                    }
                    return super.dispatchKeyEvent(event)
                }

                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    val trackPopup = TrackUtils.getTrackPopup()
                    // Center falls through to normal dispatch while a track popup exists and its
                    // isShow() check passes. Otherwise it is consumed here.
                    if (trackPopup != null && trackPopup.isShow()) {
                        return super.dispatchKeyEvent(event)
                    }
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        // Play toggles on key-down only, and key-up is consumed so it cannot reach
                        // the base class.
                        togglePlay()
                    }
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun onKeySeek(event: KeyEvent): Boolean {
        // This local duration hides the property, and the division below is done on floats.
        val duration = duration.toFloat()
        // Per-step offset is 30000 × seekRatio × width ÷ duration. With seekRatio 1, width 1920 and duration
        // 120000, it is 480.
        val progress = 30000 * seekRatio * width / duration
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                // Only the first down of a press records seekStartPosition and zeroes seekOffset. Repeats add
                // onto it.
                if (!isChangingPosition) {
                    isTouchingProgress = true
                    isChangingPosition = true
                    seekStartPosition = currentPositionWhenPlaying
                    seekOffset = 0f
                }
                // --- 加速 ---
                val speed = if (event.repeatCount > 0) {
                    // With repeatCount 5 the speed is 2.0, so the 480 step from the example above
                    // becomes 960.
                    1f + event.repeatCount * 0.2f   // 长按越久越快
                } else 1f
                // Left seeks backward with a negative delta, and right seeks forward.
                val delta = if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    -progress * speed
                } else {
                    progress * speed
                }
                // moveSeekPosition always receives the running total since the first down, not just this step.
                seekOffset += delta
                // Only the horizontal offset drives the seek, and both vertical arguments are 0.
                moveSeekPosition(seekOffset, 0f, 0f)
            }

            KeyEvent.ACTION_UP -> {
                if (isChangingPosition) {
                    // seekOffset is reset after finishSeek, so the next press starts from zero.
                    finishSeek()
                    seekOffset = 0f
                    isChangingPosition = false
                    isTouchingProgress = false
                }
            }
        }
        // Every D-pad left or right event routed here is consumed.
        return true
    }

    override fun onClick(v: View?) {
        // The base class handles its own click handling first, and only then are the track buttons
        // matched by view id.
        super.onClick(v)
        val id = v?.id
        when (id) {
            binding.switchSubtitle.id -> {
                showTrackSelection("Subtitle")
            }

            binding.switchAudio.id -> {
                showTrackSelection("Audio")
            }
        }
    }

    override fun onInfo(what: Int, extra: Int) {
        super.onInfo(what, extra)
        LogUtils.i("onInfo , what : ${what}   ${extra}")
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        // The view model receives every state before the switch below acts on it.
        mediaPlayViewModel.onPlayStateChanged(state)
        when (state) {
            // A new try hides the error view of the last one.
            CURRENT_STATE_PREPAREING -> binding.errorView.visibility = View.GONE

            CURRENT_STATE_PLAYING -> {
                // Records the position at the moment playback enters the playing state, and again
                // on completion below.
                PlayerManager.getRecorder()?.recordPlayState(PlaybackRecorder.playingState(), currentPositionWhenPlaying)
            }

            CURRENT_STATE_AUTO_COMPLETE -> {
                PlayerManager.getRecorder()?.recordPlayState(PlaybackRecorder.completedState(), currentPositionWhenPlaying)
            }

            CURRENT_STATE_ERROR -> {
                binding.errorView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Gesture callbacks reach the view's state and actions through the companion helpers.
     */
    private class GestureListener(private val view: VideoPlayerView) : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            performDoubleTap(view, e)
            // The double tap is acted on and then super's result is returned.
            return super.onDoubleTap(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // A single tap does nothing while a seek, drag, touch lock or error state is active,
            // and super's result is returned in both branches.
            if (isSeeking(view) || isScrolling(view) || isTouchLocked(view) ||
                getPlayState(view) == CURRENT_STATE_ERROR) {
                return super.onSingleTapConfirmed(e)
            }
            performSingleTap(view, e)
            return super.onSingleTapConfirmed(e)
        }
    }
    private companion object {
        private fun getPlayerFromManager(view: VideoPlayerView) : ExoPlayer? {
            // The safe cast gives null when the manager has no player or its media player is not
            // an IjkExo2MediaPlayer.
            val player = view.gsyVideoManager.player?.mediaPlayer as? IjkExo2MediaPlayer
            return player?.exoPlayer
        }

        private fun isSeeking(view: VideoPlayerView): Boolean {
            return view.isChangingPosition
        }
        private fun isScrolling(view: VideoPlayerView): Boolean {
            return view.isDragging
        }

        private fun isTouchLocked(view: VideoPlayerView): Boolean {
            return view.isLocked
        }
        private fun getPlayState(view: VideoPlayerView): Int {
            return view.currentState
        }

        private fun performSingleTap(view: VideoPlayerView, e: MotionEvent){
            view.toggleControls(e)
        }

        private fun performDoubleTap(view: VideoPlayerView, e: MotionEvent) {
            view.onDoubleTapPlay(e)
        }

        private fun initGestureDetector(view: VideoPlayerView) {
            // The detector is built on the application context, and this replaces any earlier
            // gestureDetector on the view.
            view.gestureDetector =
                GestureDetector(view.context.applicationContext, GestureListener(view))
        }
        private fun onAspectClick(view: VideoPlayerView, v: View?) {
            view.switchAspectRatio()
        }

        private fun createViewModel(): MediaPlayViewModel {
            return MediaPlayViewModel()
        }

    }

}
