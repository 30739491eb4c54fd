package com.shuyu.gsyvideoplayer.video.base

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.media3.common.text.Cue
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager
import java.io.File
import java.util.Locale
import kotlin.math.abs
import playercallback.SampleVideoCallback
import playeroptions.PlayerOptionBuilder
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer
import videoscale.VideoScaleHelper
import videoutils.OrientationHelper

/**
 * Stand-in for GSYVideoPlayer's player view (not served). It inflates getLayoutId() and uses the
 * standard ids in it (start, back, title, surface_container, thumb, progress, current, total,
 * fullscreen, lock_screen, loading, layout_top, layout_bottom); it prepares and plays its video
 * manager's player, shows the video in a TextureView laid out by VideoScaleHelper's scale type,
 * and keeps GSYVideoPlayer's play states: 0 normal, 1 preparing, 2 playing, 3 buffering,
 * 5 paused, 6 completed, 7 error. Window fullscreen is a second view of the same class laid over
 * the activity's content, which the player then plays into.
 */
abstract class GSYVideoPlayer : FrameLayout, View.OnClickListener, IjkExo2MediaPlayer.Listener {

    constructor(context: Context?) : super(context!!) {
        init(this.context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init(this.context)
    }

    var options: PlayerOptionBuilder? = null
    var isTouchWiget = true
    var lockLand = false
    var autoFullWithSize = false
    var needLockFull = false
    var isRotateWithSystem = true
    var looping = false
    var mapHeadData: Map<String, String> = emptyMap()
    var callback: SampleVideoCallback? = null
    var lockClickListener: ((View, Boolean) -> Unit)? = null
    var progressListener: ((Int, Int, Long, Long) -> Unit)? = null
    var seekOnStart = -1L

    var url = ""
        private set
    var cacheWithPlay = false
        private set
    var cachePath: File? = null
        private set
    var videoTitle: String? = null
        private set
    var currentState = CURRENT_STATE_NORMAL
        private set
    var renderView: RenderView? = null
        private set

    /** A seek by touch or D-pad is running; it started at [seekStartPosition]. */
    var isChangingPosition = false
    var isTouchingProgress = false
    var seekStartPosition = 0L
    /** How many times slower than the drag distance a seek moves. */
    var seekRatio = 1f
    var isDragging = false
    var isLocked = false
    var gestureDetector: GestureDetector? = null

    lateinit var titleTextView: TextView
    lateinit var backButton: View
    private lateinit var startButton: View
    private lateinit var thumbView: ViewGroup
    private lateinit var loadingView: View
    private lateinit var lockView: View
    private lateinit var fullscreenButton: View
    private lateinit var topLayout: View
    private lateinit var bottomLayout: View
    private lateinit var progressBar: SeekBar
    private lateinit var currentTimeView: TextView
    private lateinit var totalTimeView: TextView

    private var videoManager: GSYVideoBaseManager? = null
    private var fullscreenOwner: GSYVideoPlayer? = null
    private var videoWidth = 0
    private var videoHeight = 0
    private var seekTimePosition = 0L
    private var downX = 0f

    private val progressTicker = object : Runnable {
        override fun run() {
            val position = currentPositionWhenPlaying
            val duration = duration
            val progress = if (duration > 0) (position * 100 / duration).toInt() else 0
            if (!isTouchingProgress) progressBar.progress = progress
            progressBar.secondaryProgress = mediaPlayer?.exoPlayer?.bufferedPercentage ?: 0
            currentTimeView.text = formatTime(position)
            totalTimeView.text = formatTime(duration)
            progressListener?.invoke(progress, progressBar.secondaryProgress, position, duration)
            postDelayed(this, 500)
        }
    }

    val gsyVideoManager: GSYVideoBaseManager
        get() = videoManager ?: createVideoManager().also { videoManager = it }

    private val mediaPlayer: IjkExo2MediaPlayer? get() = gsyVideoManager.player?.mediaPlayer

    val currentPositionWhenPlaying: Long get() = mediaPlayer?.currentPosition ?: 0

    val duration: Long get() = mediaPlayer?.duration ?: 0

    abstract fun getLayoutId(): Int

    protected abstract fun createVideoManager(): GSYVideoBaseManager

    /** Inflates the layout and wires its controls; called by each constructor. */
    open fun init(context: Context) {
        View.inflate(context, getLayoutId(), this)
        titleTextView = find("title")
        backButton = find("back")
        startButton = find("start")
        thumbView = find("thumb")
        loadingView = find("loading")
        lockView = find("lock_screen")
        fullscreenButton = find("fullscreen")
        topLayout = find("layout_top")
        bottomLayout = find("layout_bottom")
        progressBar = find("progress")
        currentTimeView = find("current")
        totalTimeView = find("total")
        listOf(startButton, lockView, fullscreenButton).forEach { it.setOnClickListener(this) }
        lockView.visibility = GONE
        val surface = find<RelativeLayout>("surface_container")
        renderView = RenderView(context).also {
            surface.addView(it, 0, RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
        }
        applyScaleType()
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        surface.setOnTouchListener { _, e -> onSurfaceTouch(e, touchSlop) }
        progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTouchingProgress = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTouchingProgress = false
                mediaPlayer?.seekTo(seekBar.progress * duration / 100)
            }
        })
    }

    private fun <T : View> find(name: String): T = findViewById(resources.getIdentifier(name, "id", context.packageName))

    /** Shows [view] until the video plays; a view shown by another player (window fullscreen) moves here. */
    fun setThumbImageView(view: View?) {
        thumbView.removeAllViews()
        (view?.parent as? ViewGroup)?.removeView(view)
        if (view != null) thumbView.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Takes the video to play; false when this URL is playing already. */
    open fun setUp(url: String, cacheWithPlay: Boolean, cachePath: File?, title: String?): Boolean {
        if (currentState == CURRENT_STATE_PLAYING && url == this.url) return false
        this.url = url
        this.cacheWithPlay = cacheWithPlay
        this.cachePath = cachePath
        videoTitle = title
        titleTextView.text = title
        return true
    }

    open fun startPlayLogic() {
        val cacheDir = if (cacheWithPlay) cachePath ?: context.cacheDir else null
        gsyVideoManager.prepare(context, url, mapHeadData, cacheDir, looping, this)
        mediaPlayer?.setVideoTextureView(renderView)
        setStateAndUi(CURRENT_STATE_PREPAREING)
        callback?.onStartPrepared(url, videoTitle, this)
    }

    open fun setStateAndUi(state: Int) {
        currentState = state
        loadingView.visibility = if (state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_BUFFERING) VISIBLE else GONE
        thumbView.visibility = if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING) VISIBLE else GONE
        startButton.isSelected = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_BUFFERING
        removeCallbacks(progressTicker)
        if (state == CURRENT_STATE_PLAYING) post(progressTicker)
    }

    override fun onPrepared() {
        if (seekOnStart > 0) mediaPlayer?.seekTo(seekOnStart)
        seekOnStart = -1
        mediaPlayer?.start()
        setStateAndUi(CURRENT_STATE_PLAYING)
        callback?.onPrepared(url, videoTitle, this)
    }

    override fun onCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE)
        callback?.onAutoComplete(url, videoTitle, this)
    }

    override fun onError(what: Int, extra: Int) {
        setStateAndUi(CURRENT_STATE_ERROR)
        callback?.onPlayError(url, videoTitle, this)
    }

    override fun onInfo(what: Int, extra: Int) {
        if (what == IjkExo2MediaPlayer.MEDIA_INFO_BUFFERING_START && currentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_BUFFERING)
        } else if (what == IjkExo2MediaPlayer.MEDIA_INFO_BUFFERING_END && currentState == CURRENT_STATE_BUFFERING) {
            setStateAndUi(CURRENT_STATE_PLAYING)
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        renderView?.requestLayout()
    }

    override fun onCues(cues: List<Cue>) {}

    open fun onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_BUFFERING) {
            mediaPlayer?.pause()
            setStateAndUi(CURRENT_STATE_PAUSE)
        }
    }

    open fun onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            mediaPlayer?.start()
            setStateAndUi(CURRENT_STATE_PLAYING)
        }
    }

    open fun release() {
        gsyVideoManager.releaseMediaPlayer()
        setStateAndUi(CURRENT_STATE_NORMAL)
    }

    /** Starts, pauses or resumes, as the start button does. */
    fun togglePlay() {
        when (currentState) {
            CURRENT_STATE_NORMAL, CURRENT_STATE_AUTO_COMPLETE, CURRENT_STATE_ERROR -> startPlayLogic()
            CURRENT_STATE_PLAYING, CURRENT_STATE_BUFFERING -> onVideoPause()
            CURRENT_STATE_PAUSE -> onVideoResume()
        }
    }

    fun showControls() {
        topLayout.visibility = VISIBLE
        bottomLayout.visibility = VISIBLE
    }

    fun hideControls() {
        topLayout.visibility = GONE
        bottomLayout.visibility = GONE
    }

    /** A single tap on the video shows or hides the controls. */
    open fun toggleControls(e: MotionEvent) {
        if (bottomLayout.visibility == VISIBLE) hideControls() else showControls()
    }

    /** A double tap on the video starts or pauses it. */
    open fun onDoubleTapPlay(e: MotionEvent) = togglePlay()

    /**
     * Moves the pending seek [deltaX] pixels from [seekStartPosition], a view's width being the
     * whole video over [seekRatio]. (GSYVideoPlayer's vertical gestures, deltaY and y, are not
     * part of the stand-in.)
     */
    open fun moveSeekPosition(deltaX: Float, deltaY: Float, y: Float) {
        val duration = duration
        seekTimePosition = (seekStartPosition + deltaX * duration / width / seekRatio).toLong().coerceIn(0, duration)
        currentTimeView.text = formatTime(seekTimePosition)
        if (duration > 0) progressBar.progress = (seekTimePosition * 100 / duration).toInt()
    }

    /** Seeks the player to where the pending seek was moved. */
    open fun finishSeek() {
        if (isChangingPosition) mediaPlayer?.seekTo(seekTimePosition)
    }

    private fun onSurfaceTouch(e: MotionEvent, touchSlop: Int): Boolean {
        gestureDetector?.onTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = e.x
            MotionEvent.ACTION_MOVE -> {
                val deltaX = e.x - downX
                if (abs(deltaX) > touchSlop) isDragging = true
                if (isDragging && isTouchWiget && !isLocked) {
                    if (!isChangingPosition) {
                        isChangingPosition = true
                        seekStartPosition = currentPositionWhenPlaying
                    }
                    moveSeekPosition(deltaX, 0f, e.y)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                finishSeek()
                isChangingPosition = false
                isDragging = false
            }
        }
        return true
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v) {
            startButton -> togglePlay()
            lockView -> {
                isLocked = !isLocked
                v.isSelected = isLocked
                lockClickListener?.invoke(v, isLocked)
            }
            fullscreenButton -> if (fullscreenOwner == null) startWindowFullscreen() else backFromFullscreen()
        }
    }

    /** Lays the video view out again by VideoScaleHelper's scale type. */
    fun applyScaleType() {
        renderView?.scaleType = VideoScaleHelper.getScaleType()
    }

    /** Lays a view of this class over the activity's content and plays into it. */
    fun startWindowFullscreen() {
        val activity = context as? Activity ?: return
        val full = javaClass.getConstructor(Context::class.java).newInstance(activity)
        full.id = FULLSCREEN_ID
        full.fullscreenOwner = this
        full.videoManager = gsyVideoManager
        options?.build(full)
        full.videoWidth = videoWidth
        full.videoHeight = videoHeight
        full.lockView.visibility = if (needLockFull) VISIBLE else GONE
        activity.findViewById<ViewGroup>(android.R.id.content)
            .addView(full, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        full.setStateAndUi(currentState)
        mediaPlayer?.let {
            it.listener = full
            it.setVideoTextureView(full.renderView)
        }
        if (lockLand && !(autoFullWithSize && videoHeight > videoWidth)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        callback?.onEnterFullscreen(url, videoTitle, full)
    }

    /** Called on the window-fullscreen view: hands playing back to the view it was opened from. */
    fun backFromFullscreen() {
        fullscreenOwner?.restoreFromFullscreen(this, parent as ViewGroup, this)
    }

    /** Takes playing back from the window-fullscreen view [oldF], removing it from [vp]. */
    open fun restoreFromFullscreen(oldF: View, vp: ViewGroup, gsyVideoPlayer: GSYVideoPlayer) {
        vp.removeView(oldF)
        setStateAndUi(gsyVideoPlayer.currentState)
        mediaPlayer?.let {
            it.listener = this
            it.setVideoTextureView(renderView)
        }
        callback?.onQuitFullscreen(url, videoTitle, this)
    }

    /** Enters window fullscreen in landscape and leaves it in portrait. */
    fun handleConfigurationChanged(activity: Activity, newConfig: Configuration, orientationUtils: OrientationHelper?,
                                   hideActionBar: Boolean, hideStatusBar: Boolean) {
        val full = fullWindowPlayer(activity)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && full == null) {
            if (hideActionBar) activity.actionBar?.hide()
            if (hideStatusBar) activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            startWindowFullscreen()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            full?.backFromFullscreen()
        }
    }

    /** The video's view: fits, fills or stretches the video by its scale type. */
    inner class RenderView(context: Context) : TextureView(context) {
        var scaleType = VideoScaleHelper.DEFAULT

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
            val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
            val ratio = when {
                scaleType == VideoScaleHelper.RATIO_16_9 -> 16f / 9
                scaleType == VideoScaleHelper.RATIO_4_3 -> 4f / 3
                scaleType != VideoScaleHelper.STRETCH && videoWidth > 0 && videoHeight > 0 -> videoWidth.toFloat() / videoHeight
                else -> 0f
            }
            if (ratio == 0f) return setMeasuredDimension(parentWidth, parentHeight)
            var width = parentWidth
            var height = (parentWidth / ratio).toInt()
            // Fitting keeps all of the video inside the view; FULL covers the view and crops.
            if ((height > parentHeight) != (scaleType == VideoScaleHelper.FULL)) {
                height = parentHeight
                width = (parentHeight * ratio).toInt()
            }
            setMeasuredDimension(width, height)
        }
    }

    companion object {
        const val CURRENT_STATE_NORMAL = 0
        const val CURRENT_STATE_PREPAREING = 1
        const val CURRENT_STATE_PLAYING = 2
        const val CURRENT_STATE_BUFFERING = 3
        const val CURRENT_STATE_PAUSE = 5
        const val CURRENT_STATE_AUTO_COMPLETE = 6
        const val CURRENT_STATE_ERROR = 7

        /** The id of the window-fullscreen view in the activity's content. */
        val FULLSCREEN_ID = View.generateViewId()

        fun fullWindowPlayer(context: Context): GSYVideoPlayer? = (context as? Activity)?.findViewById(FULLSCREEN_ID)

        private fun formatTime(ms: Long) = String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60)
    }
}
