/*
 * A popup attached to an anchor view lists the current media's audio or subtitle tracks and
 * applies the one the user taps. onCreate sets the title and connects the list to the shared
 * adapter. loadTracks fills that adapter from the ExoPlayer and installs a bind action, so each
 * row gets a click listener as it is bound. A click runs the caller's callback, selects the track
 * at that row's position on the DefaultTrackSelector, and dismisses the popup. Type strings
 * "Subtitle"/"3" mean subtitles and "Audio"/"2" mean audio.
 */
package me.welvebex.online.playermodel.ui.view

import android.content.Context
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.AttachPopupView
import me.welvebex.online.home.CommonApp
import me.welvebex.online.home.ext.setupList
import me.welvebex.online.playermodel.R
import me.welvebex.online.playermodel.ui.adapter.MediaAudioSubtitleAdapter
import track.TrackItem
import unnamed.TrackUtils

class MediaAudioSubtitlePopWindow(
    context: Context, private val mediaType: String
) : AttachPopupView(context) {

    /**
     * Created empty on first use. The list setup in onCreate() and loadTracks share this one instance.
     */
    val adapter: MediaAudioSubtitleAdapter by lazy {
        createAdapter()
    }

    private fun createAdapter(): MediaAudioSubtitleAdapter {
        return MediaAudioSubtitleAdapter(mutableListOf())
    }

    /**
     * The layout is the popup's content, and onCreate looks up tv_title and
     * rcv_audio_subtitle_list inside it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.pop_media_audio_subtitle
    }

    override fun onCreate() {
        super.onCreate()

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.let {
            // Any other mediaType leaves the title text as the layout defines it.
            when (mediaType) {
                "Subtitle", "3" -> tvTitle.text = context?.resources?.getString(R.string.subtitle)
                "Audio", "2" -> tvTitle.text = context?.resources?.getString(R.string.audio)
            }
        }

        // A vertical, non-reversed list built on the application context rather than the popup's
        // context.
        val layoutManager = LinearLayoutManager(CommonApp.getAppContext(), LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcv_audio_subtitle_list)!!.setupList(
            layoutManager, adapter
        )
    }

    @OptIn(UnstableApi::class)
    fun loadTracks(
        type: String,
        exoPlayer: ExoPlayer,
        callback: (TrackItem) -> Unit
    ) {
        // The as-cast throws ClassCastException if the player was built with a different
        // TrackSelector type.
        val trackSelector = exoPlayer.trackSelector as DefaultTrackSelector

        val trackList = mutableListOf<TrackItem>()

        // The action captures this call's callback, type and selector, and it is set before
        // setList so rows bound for the new list get the click listener.
        adapter.setOnBindAction { track, baseViewHolder, position ->
            bindItemClick(callback, type, trackSelector, this, track, baseViewHolder, position)
        }

        // A type other than the four known strings leaves trackList empty, so the popup shows no
        // rows.
        when (type) {
            "Subtitle", "3" -> {
                TrackUtils.loadSubtitleTracks(exoPlayer, trackList)
            }

            "Audio", "2" -> {
                TrackUtils.loadAudioTracks(exoPlayer, trackList)
            }
        }

        adapter.setList(trackList)

    }

    private fun bindItemClick(
        callback: (TrackItem) -> Unit,
        type: String,
        trackSelector: DefaultTrackSelector,
        popView: MediaAudioSubtitlePopWindow,
        track: TrackItem?,
        baseViewHolder: BaseViewHolder?,
        position: Int
    ) {
        // The listener is attached at bind time, so position is the row's index when it was bound,
        // and the select calls use that index as the track index.
        baseViewHolder?.itemView?.setOnClickListener {
            // A row with a null track ignores the click, and the popup stays open.
            if (track == null) return@setOnClickListener
            callback.invoke(track)
            when (type) {
                "Subtitle", "3" -> {
                    TrackUtils.selectSubtitleTrack(trackSelector, position)
                }

                "Audio", "2" -> {
                    TrackUtils.selectAudioTrack(trackSelector, position)
                }
            }
            popView.dismiss()
        }
    }

}
