/*
 * Fetches images over HTTP on a pool of two background threads, decodes the bytes to a bitmap and
 * posts it to the view on the main thread as a rounded drawable. load is loadRound with a corner
 * radius of 0. The placeholder is set on the caller's thread before any network work starts.
 */
package image

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Loads an image from its URL off the main thread and shows it in the ImageView, with the
 * placeholder (a drawable id, or -1 for none) until then. A failed load keeps the placeholder.
 */
object ImageLoader {
    private val client = OkHttpClient()
    private val executor = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())

    fun load(context: Context, url: String?, placeholder: Int, imageView: ImageView) =
        loadRound(context, url, imageView, placeholder, 0)

    fun loadRound(context: Context, url: String?, imageView: ImageView, placeholder: Int, radius: Int) {
        if (placeholder != -1) imageView.setImageResource(placeholder)
        // A null or blank URL leaves only the placeholder, or the view's current image when
        // placeholder is -1.
        if (url.isNullOrBlank()) return
        executor.execute {
            val bitmap = try {
                // A non-2xx reply, a missing body or bytes that do not decode all give null, so
                // the view is not touched.
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    response.body?.bytes()?.takeIf { response.isSuccessful }
                        ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                }
            } catch (e: Exception) {
                null
            } ?: return@execute
            mainHandler.post {
                val drawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
                drawable.cornerRadius = radius.toFloat()
                imageView.setImageDrawable(drawable)
            }
        }
    }
}
