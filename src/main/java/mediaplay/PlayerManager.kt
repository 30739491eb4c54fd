/*
 * Keeps one process-wide PlaybackRecorder. TrackUtils reads the recorder's video to map player
 * tracks to server stream indexes.
 */
package mediaplay

import me.welvebex.online.playermodel.data.VideoPlayerData
import playback.PlaybackRecorder

/** Hands out the PlaybackRecorder of the video playing. */
object PlayerManager {
    private var recorder: PlaybackRecorder? = null

    /** Starts a new record for [video], the video now playing. */
    fun startRecording(video: VideoPlayerData) {
        // Replaces any earlier record, so only the latest video's state is kept.
        recorder = PlaybackRecorder(video)
    }

    /**
     * Null until startRecording has been called once.
     */
    fun getRecorder(): PlaybackRecorder? = recorder
}
