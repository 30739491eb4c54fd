/*
 * The source, audio and subtitle indexes start from the video's stored choices. Setters are
 * private, so they change only through the two record methods.
 */
package playback

import me.welvebex.online.playermodel.data.VideoPlayerData

/** Keeps, for the video playing, its play state and position and the media source and tracks chosen. */
class PlaybackRecorder(val video: VideoPlayerData) {
    var state: String? = null
        private set
    var position = 0L
        private set
    var sourceIndex = video.sourcesIndex
        private set
    var audioIndex = video.audioIndex
        private set
    var subtitleIndex = video.subTitleIndex
        private set
    /** What the last track change chose, as the popup described it. */
    var trackDescription: String? = null
        private set

    fun recordPlayState(state: String, position: Long) {
        // Stores the state and position together, so the position always belongs to the state last
        // recorded.
        this.state = state
        this.position = position
    }

    /**
     * A track of [type] ("Subtitle"/"3" or "Audio"/"2") was chosen: [trackIndex] of the tracks of
     * media source [sourceIndex]. [audioIndex], the video's stored audio index, is where this
     * record's audioIndex started.
     */
    fun recordTrackChange(type: String, sourceIndex: Int, audioIndex: Int, trackIndex: Int, description: String) {
        this.sourceIndex = sourceIndex
        // Any type other than "Subtitle" or "3" updates the audio index. Example: ("Audio", 1, _,
        // 2, "English") sets sourceIndex 1 and audioIndex 2, and leaves subtitleIndex as it was.
        if (type == "Subtitle" || type == "3") subtitleIndex = trackIndex else this.audioIndex = trackIndex
        trackDescription = description
    }

    /**
     * These are the state strings passed to recordPlayState; compare against these rather than
     * retyping the literals.
     */
    companion object {
        fun playingState() = "Playing"
        fun completedState() = "Completed"
    }
}
