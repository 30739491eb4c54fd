package me.welvebex.online.playermodel

import android.content.Intent
import android.media.MediaCodecInfo
import android.media.MediaFormat
import androidx.media3.common.MimeTypes
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import me.welvebex.online.playermodel.data.VideoPlayerData
import me.welvebex.online.playermodel.ui.activity.PlayerActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * A loopback server for the player tests, which also launches PlayerActivity for them: /sub.srt is
 * a subtitle; any other path is the test video, except that paths starting /bad, and the first
 * request of one starting /once, get a body that is no video.
 */
class TestServer : AutoCloseable {
    val requests = CopyOnWriteArrayList<Pair<String, Headers>>()
    private val threads = Executors.newCachedThreadPool()
    private val video = javaClass.getResourceAsStream("/player/video.mp4")!!.readBytes()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = threads
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests += path to exchange.requestHeaders
            val body = when {
                path == "/sub.srt" -> "1\n00:00:00,000 --> 00:09:00,000\nExternal\n".toByteArray()
                path.startsWith("/bad") || path.startsWith("/once") && count(path) == 1 -> "no video".toByteArray()
                else -> video
            }
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    private val launched = mutableListOf<ActivityController<PlayerActivity>>()

    fun launch(data: VideoPlayerData?): ActivityController<PlayerActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
        if (data != null) intent.putExtra("video_player_data", data)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().also { launched += it }
    }

    fun count(path: String) = requests.count { it.first == path }

    fun video(path: String) = VideoPlayerData().apply {
        Host = "http://127.0.0.1:${server.address.port}"
        videoUrl = Host + path
    }

    /** Destroys the activities launched, which releases their players, and stops. */
    override fun close() {
        launched.forEach { it.destroy() }
        server.stop(0)
        threads.shutdown()
    }
}

/**
 * Lets the player decode the test video's AAC audio (the decoder passes the bytes on as they are);
 * media3 keeps the decoders it found for good, so each test does this first.
 */
fun addAudioDecoder() {
    val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
        .setMediaFormat(MediaFormat.createAudioFormat(MimeTypes.AUDIO_AAC, 8000, 1))
        .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply { profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC }))
        .build()
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.test.aac").setCapabilities(capabilities).build())
    ShadowMediaCodec.addDecoder("c2.test.aac", ShadowMediaCodec.CodecConfig(10_000, 10_000) { input, output -> output.put(input) })
}
