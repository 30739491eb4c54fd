/*
 * Plays one video described by a serializable intent extra, building the player view's options
 * (cover, title, HTTP headers, optional Basic auth, proxy cache, start position) and then starting
 * it. initView and onNewIntent both go through loadVideoDataFromIntent, which resets per-video
 * state and calls startPlayback. If playback fails while the proxy cache is on, retryWithDirectUrl
 * turns the cache off, keeps the current position and rebuilds the player once. The prepared flag,
 * set by the player callback, gates configuration handling, and the lifecycle methods forward
 * pause, resume and release to the player view.
 */
package me.welvebex.online.playermodel.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.SeekParameters
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import image.ImageLoader
import mediaplay.PlayerManager
import me.welvebex.online.basemodel.base.viewmodel.BaseViewModel
import me.welvebex.online.home.base.BaseActivity1
import me.welvebex.online.playermodel.data.VideoPlayerData
import me.welvebex.online.playermodel.databinding.ActivityPlayerBinding
import me.welvebex.online.playermodel.exosubtitle.ExoSubtitlePlayerManager
import me.welvebex.online.playermodel.exosubtitle.ExoSubtitleVideoManager
import playercallback.SampleVideoCallback
import playeroptions.PlayerOptionBuilder
import util.TextUtil
import videoutils.OrientationHelper
import videoutils.PlayerDebug

@OptIn(UnstableApi::class)
class PlayerActivity : BaseActivity1<BaseViewModel, ActivityPlayerBinding>() {

    /**
     * Recreated on every startPlayback and kept disabled until onPrepared; its listener is
     * released before replacement and in onDestroy.
     */
    private var orientationUtils: OrientationHelper? = null
    private lateinit var mVideoData: VideoPlayerData
    /**
     * Set in onPrepared and cleared before each rebuild, so onConfigurationChanged only reaches
     * the player once it is prepared.
     */
    private var prepared = false
    /**
     * Together with retried, allows exactly one fallback from cached to direct playback per loaded
     * video; both are reset in loadVideoDataFromIntent.
     */
    private var useProxyCache = true
    private var retried = false
    /**
     * -1 means start from the beginning; only values above zero are passed to the builder as a
     * start position.
     */
    private var seekPosition: Long = -1

    /**
     * Acts only when the underlying player is an ExoSubtitlePlayerManager; NEXT_SYNC makes seeks
     * land on the sync point at or after the requested position.
     */
    private fun applySeekParameters() {
        val player = binding.videoPlayerView.gsyVideoManager.player
        if (player is ExoSubtitlePlayerManager) {
            player.setSeekParameter(SeekParameters.NEXT_SYNC)
            PlayerDebug.log("***** setSeekParameter **** ")
            player.applySeekParameter()
        }
    }

    private fun startPlayback() {
        val coverImageView = ImageView(this)
        coverImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoader.load(this, mVideoData.thumb, -1, coverImageView)
        setupViews()
        // The previous helper's listener is released first so an old helper does not keep reacting
        // after it is replaced.
        orientationUtils?.releaseListener()
        orientationUtils = OrientationHelper(this, binding.videoPlayerView)
            .apply { setEnable(false) }

        val url = mVideoData.videoUrl
        LogUtils.i("videoUrl , url : $url", "  header : ${GsonUtils.toJson(mVideoData.header)}")
        // With a blank URL the views and orientation helper are already set up, but nothing is
        // played.
        if (url.isBlank()) {
            LogUtils.w("PlayerActivity play url is empty")
            return
        }
        // Copied into a new map, so adding Authorization does not change mVideoData.header.
        val httpHeaders = HashMap(mVideoData.header)
        // Both fields must have text; for example, user "a" and password "b" give "a:b", encoded
        // as "Basic YTpi".
        if (TextUtil.hasText(mVideoData.userName) && TextUtil.hasText(mVideoData.password)) {
            val auth = "${mVideoData.userName}:${mVideoData.password}"
            httpHeaders["Authorization"] = "Basic " + Base64.encodeToString(auth.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }

        PlayerOptionBuilder()
            .setThumbImageView(coverImageView)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(true)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(false)
            .setRotateWithSystem(false)
            .setNeedShowWifiTip(true)
            .setLooping(false)
            .setUrl(url)
            .setMapHeadData(httpHeaders)
            .setCacheWithPlay(useProxyCache)
            .setVideoTitle(mVideoData.title)
            .setVideoAllCallBack(object : SampleVideoCallback() {
                override fun onAutoComplete(url: String, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                }

                override fun onPlayError(url: String, vararg objects: Any?) {
                    super.onPlayError(url, *objects)
                    // Every play error goes to the retry, which itself decides whether a retry is
                    // still allowed.
                    retryWithDirectUrl(url)
                }

                override fun onEnterFullscreen(url: String, vararg objects: Any?) {
                    super.onEnterFullscreen(url, *objects)
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    orientationUtils?.backToPortrait()
                }

                override fun onPrepared(url: String, vararg objects: Any?) {
                    // Subtitles are prepared before the base callback runs; afterwards rotation
                    // follows the view's isRotateWithSystem setting and the seek parameters are
                    // applied.
                    binding.videoPlayerView.prepareSubtitles()
                    super.onPrepared(url, *objects)
                    prepared = true
                    orientationUtils?.setEnable(binding.videoPlayerView.isRotateWithSystem)
                    applySeekParameters()
                }

                override fun onStartPrepared(url: String, vararg objects: Any?) {
                    super.onStartPrepared(url, *objects)
                }

            }).setLockClickListener { _, isFullscreen -> orientationUtils?.setEnable(!isFullscreen) }
            .setProgressListener { progress, secondaryProgress, currentPosition, duration ->
                PlayerDebug.logVerbose(" progress $progress secProgress $secondaryProgress currentPosition $currentPosition duration $duration")
            }
            .apply {
                // The cache directory is set only while the proxy cache is on, so the direct-URL
                // retry plays without it.
                if (useProxyCache) setCachePath(cacheDir)
                if (seekPosition > 0) setSeekOnStart(seekPosition)
            }
            .build(binding.videoPlayerView)
        // Starts playback only after build has applied the options to the view.
        binding.videoPlayerView.startPlayLogic()
    }

    private fun loadVideoDataFromIntent() {
        // A missing or wrongly typed extra finishes the activity and returns before any state is
        // touched.
        mVideoData = intent.getSerializableExtra("video_player_data") as? VideoPlayerData
            ?: run {
                LogUtils.w("PlayerActivity missing extra: video_player_data")
                finish()
                return
            }

        binding.videoPlayerView.mVideoData = mVideoData
        PlayerManager.startRecording(mVideoData)

        // Reset state
        prepared = false
        useProxyCache = true
        retried = false
        // Divides the stored position by 10000; for example, 50,000,000 becomes 5,000, and zero or
        // less means no start seek.
        seekPosition = if (mVideoData.playbackPositionTicks > 0) {
            mVideoData.playbackPositionTicks / 10000
        } else {
            -1
        }

        startPlayback()
    }

    private fun setupViews() {
        binding.videoPlayerView.titleTextView.apply {
            visibility = if (mVideoData.logoImage.isNotEmpty()) View.GONE else View.VISIBLE
        }
        binding.videoPlayerView.backButton.apply {
            visibility = View.VISIBLE
        }
        binding.videoPlayerView.backButton.setOnClickListener { onBackPressed() }
        ImageLoader.load(this, mVideoData.logoImage, -1, binding.videoPlayerView.binding.logoImage)
    }

    private fun retryWithDirectUrl(failedUrl: String) {
        // After the first retry, or once the cache is already off, later errors are ignored.
        if (!useProxyCache || retried) return
        retried = true
        useProxyCache = false
        val pos = binding.videoPlayerView.currentPositionWhenPlaying
        // The live position replaces the stored seek only when it is above zero, so a failure
        // before playback keeps the original start position.
        if (pos > 0) seekPosition = pos
        LogUtils.w("Proxy cache play failed, retry direct url=$failedUrl seek=$seekPosition")
        // Posted to the view so the rebuild runs after the error callback returns, and skipped if
        // the activity is finishing or destroyed.
        binding.videoPlayerView.post {
            if (!isFinishing && !isDestroyed) {
                prepared = false
                // Both the view and the media player are released before startPlayback builds a
                // new player.
                binding.videoPlayerView.release()
                binding.videoPlayerView.gsyVideoManager.releaseMediaPlayer()
                startPlayback()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // System bars are hidden before the video data is loaded and playback starts.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()

        loadVideoDataFromIntent()
    }

    override fun getResources(): Resources {
        return super.getResources()
    }

    override fun onBackPressed() {
        // When backFromWindowFull returns true the back press is consumed and the activity stays
        // open.
        if (ExoSubtitleVideoManager.backFromWindowFull(this)) return
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (prepared) {
            // Forwarded only after prepared, with the current orientation helper.
            binding.videoPlayerView.handleConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The media player and orientation listener are released, and the helper is cleared so no
        // later call reaches it.
        binding.videoPlayerView.gsyVideoManager.releaseMediaPlayer()
        orientationUtils?.releaseListener()
        orientationUtils = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is stored first, so loadVideoDataFromIntent reads its extras, resets
        // state and restarts playback.
        setIntent(intent)
        loadVideoDataFromIntent()
    }

    override fun onPause() {
        // Pauses the video before the base pause runs; onResume below resumes it before the base
        // resume.
        binding.videoPlayerView.onVideoPause()
        super.onPause()
    }

    override fun onResume() {
        binding.videoPlayerView.onVideoResume()
        super.onResume()
    }
}
