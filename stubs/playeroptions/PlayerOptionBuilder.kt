package playeroptions

import android.view.View
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import java.io.File
import playercallback.SampleVideoCallback

/**
 * Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder (not served): collects a player view's
 * options and sets the view up with them in build(). The stand-in has no auto rotation of the
 * view, no fullscreen animation and no Wi-Fi tip: those three options are taken and not used.
 */
class PlayerOptionBuilder {
    private var thumbImageView: View? = null
    private var isTouchWiget = true
    private var lockLand = false
    private var autoFullWithSize = false
    private var needLockFull = false
    private var rotateWithSystem = true
    private var looping = false
    private var url = ""
    private var headers: Map<String, String> = emptyMap()
    private var cacheWithPlay = false
    private var cachePath: File? = null
    private var title = ""
    private var callback: SampleVideoCallback? = null
    private var lockClickListener: ((View, Boolean) -> Unit)? = null
    private var progressListener: ((Int, Int, Long, Long) -> Unit)? = null
    private var seekOnStart = -1L

    fun setThumbImageView(view: View) = apply { thumbImageView = view }
    fun setIsTouchWiget(enable: Boolean) = apply { isTouchWiget = enable }
    fun setRotateViewAuto(enable: Boolean) = this
    fun setLockLand(enable: Boolean) = apply { lockLand = enable }
    fun setAutoFullWithSize(enable: Boolean) = apply { autoFullWithSize = enable }
    fun setShowFullAnimation(enable: Boolean) = this
    fun setNeedLockFull(enable: Boolean) = apply { needLockFull = enable }
    fun setRotateWithSystem(enable: Boolean) = apply { rotateWithSystem = enable }
    fun setNeedShowWifiTip(enable: Boolean) = this
    fun setLooping(enable: Boolean) = apply { looping = enable }
    fun setUrl(url: String) = apply { this.url = url }
    fun setMapHeadData(headers: Map<String, String>) = apply { this.headers = headers }
    fun setCacheWithPlay(enable: Boolean) = apply { cacheWithPlay = enable }
    fun setCachePath(dir: File) = apply { cachePath = dir }
    fun setVideoTitle(title: String) = apply { this.title = title }
    fun setVideoAllCallBack(callback: SampleVideoCallback) = apply { this.callback = callback }
    /**
     * Takes a Kotlin function of the view and the lock state rather than GSYVideoPlayer's
     * LockClickListener interface.
     */
    fun setLockClickListener(listener: (View, Boolean) -> Unit) = apply { lockClickListener = listener }
    fun setProgressListener(listener: (Int, Int, Long, Long) -> Unit) = apply { progressListener = listener }
    fun setSeekOnStart(positionMs: Long) = apply { seekOnStart = positionMs }

    fun build(player: GSYVideoPlayer) {
        player.options = this
        player.setThumbImageView(thumbImageView)
        player.isTouchWiget = isTouchWiget
        player.lockLand = lockLand
        player.autoFullWithSize = autoFullWithSize
        player.needLockFull = needLockFull
        player.isRotateWithSystem = rotateWithSystem
        player.looping = looping
        player.mapHeadData = headers
        player.callback = callback
        player.lockClickListener = lockClickListener
        player.progressListener = progressListener
        player.seekOnStart = seekOnStart
        player.setUp(url, cacheWithPlay, cachePath, title)
    }
}
