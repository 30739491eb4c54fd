package tv.danmaku.ijk.media.exo2

import android.content.Context
import android.view.TextureView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.VideoSize
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import java.io.File
import tv.danmaku.ijk.media.exo2.ftp.FtpDataSourceFactory
import tv.danmaku.ijk.media.exo2.smb.SmbDataSourceFactory

/**
 * Stand-in for GSYVideoPlayer's IjkExo2MediaPlayer (not served): one media3 ExoPlayer that plays a
 * URL with request headers, through a SimpleCache in a cache folder when one is given, and hands
 * its events to a listener (what codes follow ijkplayer's: 701/702 buffering start/end).
 */
class IjkExo2MediaPlayer(private val context: Context) : Player.Listener {

    /**
     * One listener with every event replaces the separate setters of ijkplayer's IMediaPlayer,
     * such as setOnPreparedListener, setOnCompletionListener, setOnErrorListener,
     * setOnInfoListener and setOnVideoSizeChangedListener.
     */
    interface Listener {
        fun onPrepared()
        fun onCompletion()
        fun onError(what: Int, extra: Int)
        fun onInfo(what: Int, extra: Int)
        fun onVideoSizeChanged(width: Int, height: Int)
        fun onCues(cues: List<Cue>)
    }

    var exoPlayer: ExoPlayer? = null
        private set
    var listener: Listener? = null
    private var cache: SimpleCache? = null
    private var database: StandaloneDatabaseProvider? = null
    private var prepared = false
    private var buffering = false

    /** Builds the ExoPlayer for [url] and prepares it; [onPrepared][Listener.onPrepared] follows. */
    fun prepare(url: String, headers: Map<String, String>, cacheDir: File?, looping: Boolean) {
        val player = ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory(url, headers, cacheDir)))
            .build()
        exoPlayer = player
        player.addListener(this)
        player.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
    }

    /**
     * The one place where the player's data source is chosen: SMB and FTP URLs through this
     * package's data sources, others HTTP(S) with the headers; read through the cache in [cacheDir]
     * when there is one. Subtitles added later read through it too.
     */
    private fun dataSourceFactory(url: String, headers: Map<String, String>, cacheDir: File?): DataSource.Factory {
        val http = DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers).setAllowCrossProtocolRedirects(true)
        val upstream = when {
            url.startsWith("smb://") -> SmbDataSourceFactory(url)
            url.startsWith("ftp://") -> FtpDataSourceFactory(url)
            else -> DefaultDataSource.Factory(context, http)
        }
        if (cacheDir == null) return upstream
        val database = StandaloneDatabaseProvider(context).also { this.database = it }
        val cache = SimpleCache(File(cacheDir, "exo"), LeastRecentlyUsedCacheEvictor(CACHE_BYTES), database)
        this.cache = cache
        return CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(upstream)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    fun setVideoTextureView(view: TextureView?) = exoPlayer?.setVideoTextureView(view)

    fun start() {
        exoPlayer?.playWhenReady = true
    }

    fun pause() {
        exoPlayer?.playWhenReady = false
    }

    fun seekTo(positionMs: Long) = exoPlayer?.seekTo(positionMs)

    val currentPosition: Long get() = exoPlayer?.currentPosition ?: 0

    val duration: Long get() = exoPlayer?.duration?.takeIf { it > 0 } ?: 0

    fun release() {
        exoPlayer?.release()
        exoPlayer = null
        cache?.release()
        cache = null
        database?.close()
        database = null
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> if (!prepared) {
                prepared = true
                listener?.onPrepared()
            } else if (buffering) {
                buffering = false
                listener?.onInfo(MEDIA_INFO_BUFFERING_END, 0)
            }
            Player.STATE_BUFFERING -> if (prepared && !buffering) {
                buffering = true
                listener?.onInfo(MEDIA_INFO_BUFFERING_START, 0)
            }
            Player.STATE_ENDED -> listener?.onCompletion()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        listener?.onError(MEDIA_ERROR_UNKNOWN, error.errorCode)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        listener?.onVideoSizeChanged(videoSize.width, videoSize.height)
    }

    override fun onCues(cueGroup: CueGroup) {
        listener?.onCues(cueGroup.cues)
    }

    companion object {
        const val MEDIA_INFO_BUFFERING_START = 701
        const val MEDIA_INFO_BUFFERING_END = 702
        const val MEDIA_ERROR_UNKNOWN = 1
        private const val CACHE_BYTES = 512L * 1024 * 1024
    }
}
