package videoutils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

/**
 * Stand-in for GSYVideoPlayer's OrientationUtils (not served): while enabled, turns the activity
 * with the device between portrait and landscape, unless the player's screen is locked.
 */
class OrientationHelper(private val activity: Activity, private val player: GSYVideoPlayer) {

    private val listener = object : OrientationEventListener(activity) {
        override fun onOrientationChanged(degrees: Int) {
            if (degrees == ORIENTATION_UNKNOWN || player.isLocked) return
            activity.requestedOrientation = when (degrees) {
                in 60..120 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                in 240..300 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                in 0..30, in 330..359 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else -> return
            }
        }
    }

    fun setEnable(enable: Boolean) {
        if (enable) listener.enable() else listener.disable()
    }

    fun releaseListener() {
        listener.disable()
    }

    fun backToPortrait() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
