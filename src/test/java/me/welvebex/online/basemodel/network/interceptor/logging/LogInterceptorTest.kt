/*
 * Exercises LogInterceptor through a real OkHttp call to a JDK HttpServer on a loopback port. call
 * returns the status and body the client sees, then idles the main looper so any toast the
 * interceptor posted is shown before the test looks. The tests check three things: a 401 body is
 * both returned and toasted, a 200 body passes through with no toast, and a gzip-encoded 401 body
 * is toasted as plain text.
 */
package me.welvebex.online.basemodel.network.interceptor.logging

import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.zip.GZIPOutputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LogInterceptorTest {
    /**
     * Port 0 lets the OS choose; URLs are built from the port found in server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val client = OkHttpClient.Builder().addInterceptor(LogInterceptor()).build()

    @Before
    fun start() {
        // /ok answers 200, any other path 401; /gzip sends its text gzip-encoded.
        server.createContext("/") { ex ->
            val path = ex.requestURI.path
            var body = "$path says no".toByteArray()
            if (path == "/gzip") {
                // use closes the gzip stream, which writes its trailer, before toByteArray takes
                // the bytes.
                body = ByteArrayOutputStream().also { GZIPOutputStream(it).use { z -> z.write(body) } }.toByteArray()
                ex.responseHeaders.add("Content-Encoding", "gzip")
            }
            ex.responseHeaders.add("Content-Type", "text/plain; charset=utf-8")
            // The length sent is the encoded size, so for /gzip Content-Length counts the
            // compressed bytes.
            ex.sendResponseHeaders(if (path == "/ok") 200 else 401, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun call(path: String, gzip: Boolean = false): Pair<Int, String> {
        val request = Request.Builder().url("http://127.0.0.1:${server.address.port}$path")
        // An Accept-Encoding set by hand turns off OkHttp's transparent gzip, so the compressed
        // bytes reach the interceptor undecoded.
        if (gzip) request.header("Accept-Encoding", "gzip")
        // The body is read after the interceptor has run, so matching the sent text shows the
        // interceptor left it readable.
        val result = client.newCall(request.build()).execute().use { it.code to it.body!!.string() }
        ShadowLooper.idleMainLooper()
        return result
    }

    // utilcode's toast carries its text in a view of its own, in the TextView android.R.id.message.
    private fun toastText() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun unauthorizedTextBodyShowsToast() {
        assertEquals(401 to "/denied says no", call("/denied"))
        assertEquals("/denied says no", toastText())
    }

    @Test
    fun okResponseComesBackUnchangedWithoutToast() {
        assertEquals(200 to "/ok says no", call("/ok"))
        // No toast at all was shown during this test.
        assertEquals(null, ShadowToast.getLatestToast())
    }

    @Test
    fun gzipUnauthorizedBodyIsDecodedForToast() {
        call("/gzip", gzip = true)
        assertEquals("/gzip says no", toastText())
    }
}
