/*
 * Works out which server subtitle streams the player will list, and in what order, so a server
 * stream index can be turned into the player's track position. TrackUtils uses the same list both
 * to attach external subtitles and to label tracks.
 */
package unnamed

import me.welvebex.online.playermodel.data.PlayerMediaStream
import me.welvebex.online.playermodel.data.VideoPlayerData
import track.TrackItem

object MediaItemUtils {

    /**
     * The subtitle streams of the chosen media source in the order the player lists them once
     * TrackUtils.buildMediaItemWithSubtitles added the external ones: the embedded streams first,
     * then the external streams.
     */
    fun subtitleStreams(videoData: VideoPlayerData): List<PlayerMediaStream> {
        // Empty when there is no playback info or the chosen source index is out of range.
        val source = videoData.playbackInfoData?.MediaSources?.getOrNull(videoData.sourcesIndex) ?: return emptyList()
        val subtitles = source.MediaStreams.filter { it.Type == "Subtitle" }
        // External streams without a delivery URL are dropped; they cannot be loaded, so the
        // player never lists them.
        return subtitles.filter { !it.IsExternal } + subtitles.filter { it.IsExternal && it.DeliveryUrl.isNotEmpty() }
    }

    /** The subtitle stream with the server's index [index], as the player's subtitle track; null if there is none. */
    fun findSubtitleTrack(videoData: VideoPlayerData, index: Int): TrackItem? {
        val streams = subtitleStreams(videoData)
        // Example: embedded indexes 3 and 5 plus external index 7 give the list [3, 5, 7]; server
        // index 7 maps to track 2.
        val trackIndex = streams.indexOfFirst { it.Index == index }
        if (trackIndex < 0) return null
        val stream = streams[trackIndex]
        return TrackItem(stream.DisplayTitle, stream.Title, stream.Index, trackIndex)
    }
}
