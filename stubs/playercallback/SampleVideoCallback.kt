package playercallback

/**
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack (not served): the player view's events, each
 * given the URL and then the title and the view; empty until overridden.
 */
open class SampleVideoCallback {
    /**
     * Only six of GSYSampleCallBack's many event methods exist here.
     */
    open fun onStartPrepared(url: String, vararg objects: Any?) {}
    open fun onPrepared(url: String, vararg objects: Any?) {}
    open fun onAutoComplete(url: String, vararg objects: Any?) {}
    open fun onPlayError(url: String, vararg objects: Any?) {}
    open fun onEnterFullscreen(url: String, vararg objects: Any?) {}
    open fun onQuitFullscreen(url: String, vararg objects: Any?) {}
}
