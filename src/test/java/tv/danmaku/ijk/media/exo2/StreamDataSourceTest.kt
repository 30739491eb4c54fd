package tv.danmaku.ijk.media.exo2

import android.content.Intent
import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.file.Files
import me.welvebex.online.TestServer
import me.welvebex.online.TestServers
import me.welvebex.online.runUntil
import me.welvebex.online.playermodel.addAudioDecoder
import me.welvebex.online.playermodel.data.VideoPlayerData
import me.welvebex.online.playermodel.ui.activity.PlayerActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.danmaku.ijk.media.exo2.ftp.FtpDataSource
import tv.danmaku.ijk.media.exo2.smb.SmbDataSource

/** smb:// and ftp:// videos, through their data sources and through PlayerActivity. */
@RunWith(RobolectricTestRunner::class)
class StreamDataSourceTest {
    private val video = javaClass.getResourceAsStream("/player/video.mp4")!!.readBytes()
    private val dir = Files.createTempDirectory("media").toFile().also { File(it, "video.mp4").writeBytes(video) }

    @After
    fun deleteDir() {
        dir.deleteRecursively()
    }

    @Test
    fun smbVideoReadsAndPlays() = TestServers.samba(dir).use { server ->
        check(server, { SmbDataSource(null) }) { "smb://${TestServers.USER}:$it@127.0.0.1:${server.port}/media/video.mp4" }

        // A sparse 3 GiB file that ends in the video's bytes, opened past 2 GiB.
        val length = 3L shl 30
        RandomAccessFile(File(dir, "big.mp4"), "rw").use { it.setLength(length); it.seek(length - video.size); it.write(video) }
        val big = SmbDataSource(null)
        val uri = Uri.parse("smb://${server.user}:${server.password}@127.0.0.1:${server.port}/media/big.mp4")
        assertEquals(video.size.toLong(), big.open(DataSpec.Builder().setUri(uri).setPosition(length - video.size).build()))
        assertArrayEquals(video, readAll(big))
        big.close()
    }

    @Test
    fun ftpVideoReadsAndPlays() = TestServers.ftp(dir).use { server ->
        File(dir, "Café Clips").apply { mkdir() }.resolve("video.mp4").writeBytes(video)
        check(server, { FtpDataSource(null) }) { "ftp://${TestServers.USER}:$it@127.0.0.1:${server.port}/Caf%C3%A9%20Clips/video.mp4" }
    }

    private fun check(server: TestServer, source: () -> DataSource, url: (password: String) -> String) {
        val uri = Uri.parse(url(server.password))
        val from = 1000L
        val events = mutableListOf<String>()
        val reader = source().apply { addTransferListener(Transfers(events)) }
        assertEquals(video.size - from, reader.open(DataSpec.Builder().setUri(uri).setPosition(from).build()))
        assertArrayEquals(video.copyOfRange(from.toInt(), video.size), readAll(reader))
        reader.close()
        reader.close()
        assertEquals(listOf("start", "bytes ${video.size - from}", "end"), events)

        val tooLong = source()
        tooLong.open(DataSpec.Builder().setUri(uri).setPosition(from).setLength(video.size.toLong()).build())
        assertThrows(IOException::class.java) { readAll(tooLong) }
        tooLong.close()

        assertThrows(IOException::class.java) { source().open(DataSpec(Uri.parse(url("wrong")))) }

        addAudioDecoder()
        val data = VideoPlayerData().apply { videoUrl = uri.toString() }
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra("video_player_data", data)
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        try {
            runUntil { controller.get().binding.videoPlayerView.currentState == 2 }
        } finally {
            controller.destroy()
        }
    }

    private fun readAll(source: DataSource): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        while (true) {
            val read = source.read(buffer, 0, buffer.size)
            if (read < 0) return out.toByteArray()
            out.write(buffer, 0, read)
        }
    }

    /** Records a data source's transfer events, each only if it is flagged as network traffic. */
    private class Transfers(val events: MutableList<String>) : TransferListener {
        override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}
        override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
            if (isNetwork) events += "start"
        }
        override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytes: Int) {
            if (!isNetwork) return
            val total = events.lastOrNull()?.takeIf { it.startsWith("bytes ") }?.let { events.removeLast().substring(6).toLong() } ?: 0
            events += "bytes ${total + bytes}"
        }
        override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
            if (isNetwork) events += "end"
        }
    }
}
