package videoutils

import android.util.Log

/** Stand-in for GSYVideoPlayer's Debuger (not served): the player's log lines. */
object PlayerDebug {
    private const val TAG = "GSYVideoPlayer"

    /**
     * Logs every call, whereas GSYVideoPlayer's Debuger prints only once its debug flag is
     * enabled.
     */
    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun logVerbose(message: String) {
        Log.v(TAG, message)
    }
}
