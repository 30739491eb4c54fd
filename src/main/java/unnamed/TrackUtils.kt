/*
 * Connects the player's track groups with the server's streams. subtitleStreams gives a shared
 * order for both. buildMediaItemWithSubtitles adds external subtitles in that order. loadTracks
 * lists the player's tracks and labels them with server indexes by position. selectTrack forces
 * the chosen track through the track selector. The playing video comes from PlayerManager's
 * recorder.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import mediaplay.PlayerManager
import me.welvebex.online.playermodel.data.VideoPlayerData
import me.welvebex.online.playermodel.ui.view.MediaAudioSubtitlePopWindow
import track.TrackItem

object TrackUtils {
    /**
     * Holds only the popup opened most recently.
     */
    private var trackPopup: MediaAudioSubtitlePopWindow? = null

    /** The track popup shown last, or null before the first. */
    fun getTrackPopup(): MediaAudioSubtitlePopWindow? = trackPopup

    /**
     * Shows the popup listing the player's tracks of [type] ("Subtitle"/"3" or "Audio"/"2");
     * [callback] gets the track tapped. The XPopup stand-in lays popups over the activity, so
     * [anchor] does not place it.
     */
    fun showTrackPopup(context: Context, type: String, anchor: View, exoPlayer: ExoPlayer, callback: (TrackItem) -> Unit) {
        val popup = MediaAudioSubtitlePopWindow(context, type)
        // Stored before showing, so getTrackPopup returns the new popup while it loads.
        trackPopup = popup
        popup.show()
        popup.loadTracks(type, exoPlayer, callback)
    }

    fun loadAudioTracks(exoPlayer: ExoPlayer, list: MutableList<TrackItem>) = loadTracks(exoPlayer, C.TRACK_TYPE_AUDIO, list)

    fun loadSubtitleTracks(exoPlayer: ExoPlayer, list: MutableList<TrackItem>) = loadTracks(exoPlayer, C.TRACK_TYPE_TEXT, list)

    fun selectAudioTrack(trackSelector: DefaultTrackSelector, index: Int) = selectTrack(trackSelector, C.TRACK_TYPE_AUDIO, index)

    fun selectSubtitleTrack(trackSelector: DefaultTrackSelector, index: Int) = selectTrack(trackSelector, C.TRACK_TYPE_TEXT, index)

    private fun loadTracks(exoPlayer: ExoPlayer, type: Int, list: MutableList<TrackItem>) {
        // The playing video's server streams of this type, in the player's order, give the server indexes.
        val video = PlayerManager.getRecorder()?.video
        // Without a recorder there are no server streams, and each server index below falls back
        // to the player position.
        val streams = when {
            video == null -> emptyList()
            type == C.TRACK_TYPE_TEXT -> MediaItemUtils.subtitleStreams(video)
            else -> video.playbackInfoData?.MediaSources?.getOrNull(video.sourcesIndex)?.MediaStreams.orEmpty().filter { it.Type == "Audio" }
        }
        // Assumes the player's track selector is a DefaultTrackSelector; the cast fails otherwise.
        tracksOf(exoPlayer.trackSelector as DefaultTrackSelector, type).forEachIndexed { index, (group, track) ->
            val format = group.getFormat(track)
            // Label, language and MIME type joined by spaces, with missing parts skipped.
            val description = listOfNotNull(format.label, format.language, format.sampleMimeType).joinToString(" ")
            // The name falls back to the language, then to a 1-based number. Example: the third
            // track with neither label nor language gets "3". The server index is the stream at
            // the same position, or the position itself when the server lists fewer streams.
            list.add(TrackItem(format.label ?: format.language ?: "${index + 1}", description, streams.getOrNull(index)?.Index ?: index, index))
        }
    }

    /** The player's tracks of [type] as (group, index in group), in the order the popup lists them. */
    private fun tracksOf(trackSelector: DefaultTrackSelector, type: Int): List<Pair<TrackGroup, Int>> {
        // Empty until the selector has mapped tracks, so a call before the player is prepared
        // lists nothing.
        val info = trackSelector.currentMappedTrackInfo ?: return emptyList()
        // All renderers of the type are flattened in order. Position n therefore means the same
        // track here as in loadTracks, and selectTrack relies on that.
        return (0 until info.rendererCount).filter { info.getRendererType(it) == type }
            .flatMap { renderer -> info.getTrackGroups(renderer).let { groups -> (0 until groups.length).map { groups[it] } } }
            .flatMap { group -> (0 until group.length).map { group to it } }
    }

    /** Selects the [index]-th of the tracks the player knows of [type]; an index it does not know changes nothing. */
    private fun selectTrack(trackSelector: DefaultTrackSelector, type: Int, index: Int) {
        val (group, track) = tracksOf(trackSelector, type).getOrNull(index) ?: return
        // The override replaces any earlier override for this type. Re-enabling the type makes the
        // choice take effect even when the type had been turned off.
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setOverrideForType(TrackSelectionOverride(group, track))
                .setTrackTypeDisabled(type, false)
        )
    }

    /**
     * [mediaItem] with the external subtitle streams of the chosen media source, each read from
     * Host + DeliveryUrl. The one whose server index is the stored subtitle index is flagged
     * default, so the player picks it once it has loaded the new tracks (a selection by index
     * made before then cannot reach them).
     */
    fun buildMediaItemWithSubtitles(videoData: VideoPlayerData, mediaItem: MediaItem): MediaItem {
        // Kept in subtitleStreams' order, so the positions of the external tracks match the ones
        // loadTracks and findSubtitleTrack compute.
        val subtitles = MediaItemUtils.subtitleStreams(videoData).filter { it.IsExternal }.map { stream ->
            MediaItem.SubtitleConfiguration.Builder(Uri.parse(videoData.Host + stream.DeliveryUrl))
                .setMimeType(subtitleMimeType(stream.Codec))
                .setLanguage(stream.Language)
                .setLabel(stream.DisplayTitle)
                .setSelectionFlags(if (stream.Index == videoData.subTitleIndex) C.SELECTION_FLAG_DEFAULT else 0)
                .build()
        }
        // Replaces any subtitle configurations the item already had.
        return mediaItem.buildUpon().setSubtitleConfigurations(subtitles).build()
    }

    /**
     * The codec is matched case-insensitively; any other codec gives a null MIME type.
     */
    private fun subtitleMimeType(codec: String): String? = when (codec.lowercase()) {
        "srt", "subrip" -> MimeTypes.APPLICATION_SUBRIP
        "vtt", "webvtt" -> MimeTypes.TEXT_VTT
        "ass", "ssa" -> MimeTypes.TEXT_SSA
        else -> null
    }
}
