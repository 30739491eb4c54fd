package me.welvebex.online.playermodel

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.media3.common.C
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import java.io.File
import java.util.Base64
import mediaplay.PlayerManager
import me.welvebex.online.playermodel.data.PlayerPlaybackInfoData
import me.welvebex.online.runFor
import me.welvebex.online.runUntil
import me.welvebex.online.playermodel.ui.view.VideoPlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playback.PlaybackRecorder
import unnamed.TrackUtils
import videoscale.VideoScaleHelper

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private val server = TestServer().also { addAudioDecoder() }

    @After
    fun stopServer() = server.close()

    private fun VideoPlayerView.selected(type: Int) = exoPlayer!!.currentTracks.groups.filter { it.type == type }
        .flatMap { g -> (0 until g.length).map { g.isTrackSelected(it) } }.indexOf(true)

    @Test
    fun playsTheUrlWithItsHeadersThroughTheCacheFromTheStoredPosition() {
        val data = server.video("/v.mp4").apply {
            header = mapOf("X-Token" to "t1")
            userName = "user"
            password = "pass"
            title = "Movie"
            playbackPositionTicks = 20_000_000
        }
        val controller = server.launch(data)
        val activity = controller.get()
        val view = activity.binding.videoPlayerView
        runUntil { view.currentState == 2 && File(activity.cacheDir, "exo").walk().any { it.name.endsWith(".exo") } }
        val headers = server.requests.first().second
        assertEquals("t1", headers.getFirst("X-Token"))
        assertEquals("Basic " + Base64.getEncoder().encodeToString("user:pass".toByteArray()), headers.getFirst("Authorization"))
        assertEquals(View.VISIBLE, view.titleTextView.visibility)
        assertEquals("Movie", view.titleTextView.text.toString())
        assertTrue(view.currentPositionWhenPlaying >= 2000)
        assertEquals(PlaybackRecorder.playingState(), PlayerManager.getRecorder()!!.state)
        controller.pause()
        assertFalse(view.exoPlayer!!.playWhenReady)
        controller.resume()
        assertTrue(view.exoPlayer!!.playWhenReady)
    }

    @Test
    fun withoutTheExtraItFinishesAndABlankUrlBuildsNoPlayer() {
        assertTrue(server.launch(null).get().isFinishing)
        val activity = server.launch(server.video("").apply { videoUrl = " "; logoImage = "logo.png" }).get()
        assertFalse(activity.isFinishing)
        assertNull(activity.binding.videoPlayerView.gsyVideoManager.player)
        assertEquals(View.GONE, activity.binding.videoPlayerView.titleTextView.visibility)
    }

    @Test
    fun aFailureThroughTheCacheIsRetriedOnceDirectlyFromTheLastPosition() {
        val retried = server.launch(server.video("/once.mp4").apply { playbackPositionTicks = 20_000_000 }).get().binding.videoPlayerView
        runUntil { retried.currentState == 2 }
        assertFalse(retried.cacheWithPlay)
        assertEquals(View.GONE, retried.binding.errorView.visibility)
        assertTrue(retried.currentPositionWhenPlaying >= 2000)

        val failed = server.launch(server.video("/bad.mp4")).get().binding.videoPlayerView
        runUntil { failed.currentState == 7 && server.count("/bad.mp4") == 2 }
        runFor(500)
        assertEquals(7, failed.currentState)
        assertEquals(View.VISIBLE, failed.binding.errorView.visibility)
        assertEquals(2, server.count("/bad.mp4"))
    }

    @Test
    fun theSizeButtonStepsThroughTheScaleTypes() {
        val view = server.launch(server.video("").apply { videoUrl = "" }).get().binding.videoPlayerView
        for ((label, type) in listOf("拉伸" to -4, "默认" to 0, "16:9" to 1, "4:3" to 2, "全屏" to 4)) {
            view.binding.switchSize.performClick()
            assertEquals(label, view.binding.switchSize.text.toString())
            assertEquals(type, VideoScaleHelper.getScaleType())
            assertEquals(type, view.renderView!!.scaleType)
        }
        // The mode chosen in window fullscreen stays when the player comes back from it.
        view.findViewById<View>(R.id.fullscreen).performClick()
        val full = GSYVideoPlayer.fullWindowPlayer(view.context) as VideoPlayerView
        full.binding.switchSize.performClick()
        full.findViewById<View>(R.id.fullscreen).performClick()
        assertEquals("拉伸", view.binding.switchSize.text.toString())
        assertEquals(-4, view.renderView!!.scaleType)
    }

    @Test
    fun trackPopupsSelectRecordAndCloseAndTheStoredExternalSubtitleIsSelected() {
        val data = server.video("/v.mp4").apply {
            playbackInfoData = Gson().fromJson("""{"MediaSources":[{"MediaStreams":[{"Type":"Subtitle","Index":2,
                "IsExternal":false},{"Type":"Subtitle","Index":3,"IsExternal":true,"DeliveryUrl":"/sub.srt",
                "Codec":"srt","DisplayTitle":"Ext"}]}]}""", PlayerPlaybackInfoData::class.java)
            subTitleIndex = 3
        }
        val view = server.launch(data).get().binding.videoPlayerView
        runUntil { view.currentState == 2 && view.selected(C.TRACK_TYPE_TEXT) == 1 }
        assertEquals(1, server.count("/sub.srt"))
        for ((button, title, row) in listOf(Triple(view.binding.switchAudio, "Audio", 1), Triple(view.binding.switchSubtitle, "Subtitle", 0))) {
            button.performClick()
            val popup = TrackUtils.getTrackPopup()!!
            val list = popup.findViewById<RecyclerView>(R.id.rcv_audio_subtitle_list)
            runUntil { list.childCount == 2 }
            assertEquals(title, popup.findViewById<TextView>(R.id.tv_title).text.toString())
            list.getChildAt(row).performClick()
            assertFalse(popup.isShow())
            val type = if (title == "Audio") C.TRACK_TYPE_AUDIO else C.TRACK_TYPE_TEXT
            runUntil { view.selected(type) == row }
        }
        val recorder = PlayerManager.getRecorder()!!
        assertEquals(1, recorder.audioIndex)
        assertEquals(2, recorder.subtitleIndex) // the server's index of the first subtitle row
    }

    @Test
    fun onATvTheDpadSeeksTogglesPlayAndOpensTheSubtitlePopup() {
        val uiMode = RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        val view = server.launch(server.video("/v.mp4")).get().binding.videoPlayerView
        runUntil { view.currentState == 2 && view.duration > 0 }
        fun key(code: Int, action: Int, repeat: Int = 0) = view.dispatchKeyEvent(KeyEvent(0, 0, action, code, repeat))
        val start = view.currentPositionWhenPlaying
        key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_DOWN)
        key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_DOWN, 1)
        key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_UP)
        assertEquals(start + 66_000.0, view.currentPositionWhenPlaying.toDouble(), 50.0)
        key(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_DOWN)
        key(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_UP)
        assertEquals(start + 36_000.0, view.currentPositionWhenPlaying.toDouble(), 50.0)
        key(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_DOWN)
        assertFalse(view.exoPlayer!!.playWhenReady)
        key(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_DOWN)
        assertTrue(view.exoPlayer!!.playWhenReady)
        key(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.ACTION_DOWN)
        val popup = TrackUtils.getTrackPopup()!!
        assertTrue(popup.isShow())
        assertEquals("Subtitle", popup.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
