package me.welvebex.online.basemodel.network.interceptor.logging

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.TimeUnit
import okio.Buffer
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import printer.LogPrinter
import util.DecompressUtil
import util.TextFormatter
import util.UrlEncodingUtil

/**
 * Each call times the rest of the chain. It shows a toast for non-empty 401 bodies and logs only
 * when level is not NONE. The response is returned as received.
 */
class LogInterceptor : Interceptor {
    private val logger: LogPrinter = DefaultLogPrinter()
    private val level = Level.NONE

    enum class Level {
        /**
         * No logs.
         */
        NONE,
        REQUEST,
        RESPONSE,
        ALL
    }

    private fun showToast(result: String?) {
        ToastUtils.showShort(result.toString())
    }

    private fun readBody(body: ResponseBody, encoding: String, buffer: Buffer): String {
        // Falls back to UTF-8 when there is no content type or it has no charset parameter.
        val charset = body.contentType()?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8")
        // The encoding match ignores case. An empty encoding, used when the header is absent,
        // falls through to a plain charset read.
        return when {
            "gzip".equals(encoding, true) -> DecompressUtil.decompressGzip(buffer.readByteArray(), extractCharsetName(charset))
            "zlib".equals(encoding, true) -> DecompressUtil.decompressZlib(buffer.readByteArray(), extractCharsetName(charset))
            else -> buffer.readString(charset)
        }
    }

    @Throws(IOException::class)
    private fun readResponseBody(request: Request, response: Response, logBody: Boolean): String {
        // I/O failures are not rethrown. They become a JSON-shaped string such as {"error":
        // "timeout"}.
        return try {
            val body = response.newBuilder().build().body!!
            val source = body.source()

            // Requesting Long.MAX_VALUE makes the source buffer the whole body before it is read
            // here.
            source.request(Long.MAX_VALUE)

            val buffer = source.buffer

            val encoding = response.headers["Content-Encoding"]
            // The body is read from the clone rather than from the source's own buffer.
            readBody(body, encoding ?: "", buffer.clone())
        } catch (e: IOException) {
            e.printStackTrace()
            "{\"error\": \"${e.message}\"}"
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body

        // The timer starts before proceed, so tookMs covers everything downstream, including the
        // network.
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            e.message?.let { Log.d("Http Error", it) }
            throw e
        }

        val duration = System.nanoTime() - startNs
        val tookMs = TimeUnit.NANOSECONDS.toMillis(duration)
        val responseBody = response.body

        // Stays null when the response has no body or its type is not textual.
        var result: String? = null
        // The body is read before the level check, because the 401 toast needs it even when
        // logging is off.
        if (responseBody != null && isTextual(responseBody.contentType())) {
            result = readResponseBody(request, response, true)
        }

        val segmentList = request.url.encodedPathSegments
        val header = response.networkResponse?.request?.headers?.toString() ?: response.headers.toString()
        val code = response.code
        val isSuccessful = response.isSuccessful
        val message = response.message
        val url = response.request.url.toString()

        if (code == 401 && !isSuccessful) {
            if (!result.isNullOrEmpty()) {
                // intercept may run off the main thread, so the toast is posted to the main
                // looper.
                Handler(Looper.getMainLooper()).post {
                    showToast(result)
                }
            }
        }

        // Everything below only logs; the same response object is returned either way.
        if (level == Level.NONE) {
            return response
        }

        if (body != null && isTextual(body.contentType())) {
            logger.printRequestWithBody(request, requestBodyToString(request))
        } else {
            logger.printRequest(request)
        }

        if (responseBody != null && isTextual(responseBody.contentType())) {
            logger.printResponseWithBody(
                tookMs, isSuccessful, code, header, responseBody.contentType(),
                result, segmentList, message, url
            )
        } else {
            logger.printResponse(tookMs, isSuccessful, code, header, segmentList, message, url)
        }

        return response
    }
    companion object{
        /**
         * Returns the part of the charset's string form between '[' and the last character,
         * or the whole string when it has no '['.
         */
        fun extractCharsetName(charset: Charset?): String {
            val input = charset.toString()
            val start = input.indexOf("[") + 1
            // For example, "UTF-8" is returned unchanged and "x[UTF-8]" gives "UTF-8". A null
            // charset gives "null".
            return if (start == 0) input else input.substring(start, input.length - 1)
        }

        /**
         * Checks if given MediaType is Json or not.
         *
         * @param mediaType [MediaType] will be check.
         * @return true if given [MediaType] is Json.
         */
        fun isJson(mediaType: MediaType?): Boolean {
            // This is a substring match after lowercasing, so any value containing "json", such as
            // "vnd.api+json", counts.
            return mediaType?.subtype?.lowercase(Locale.getDefault())?.contains("json") ?: false
        }
        /**
         * Checks if given MediaType is Xml or not.
         *
         * @param mediaType [MediaType] will be check.
         * @return true if given [MediaType] is Xml.
         */
        fun isXml(mediaType: MediaType?): Boolean {
            return mediaType?.subtype?.lowercase(Locale.getDefault())?.contains("xml") ?: false
        }

        /**
         * Checks if given MediaType is Text or not.
         *
         * @param mediaType [MediaType] will be check.
         * @return true if given [MediaType] is Text.
         */
        fun isText(mediaType: MediaType?): Boolean {
            // Unlike the other checks, this is an exact, case-sensitive comparison.
            return mediaType?.type?.let { it == "text" } ?: false
        }

        /**
         * Checks if given MediaType is Html or not.
         *
         * @param mediaType [MediaType] will be check.
         * @return true if given [MediaType] is Html.
         */
        fun isHtml(mediaType: MediaType?): Boolean {
            return mediaType?.subtype?.lowercase(Locale.getDefault())?.contains("html") ?: false
        }

        /**
         * Checks if given MediaType is Plain or not.
         *
         * @param mediaType [MediaType] will be check.
         * @return true if given [MediaType] is Plain.
         */
        fun isPlain(mediaType: MediaType?): Boolean {
            return mediaType?.subtype?.lowercase(Locale.getDefault())?.contains("plain") ?: false
        }

        /**
         * Checks if given MediaType is x-www-form-urlencoded or not.
         *
         * @param mediaType [MediaType] will be check.
         * @return true if given [MediaType] is x-www-form-urlencoded.
         */
        fun isFormEncoded(mediaType: MediaType?): Boolean {
            return mediaType?.subtype?.lowercase(Locale.getDefault())
                ?.contains("x-www-form-urlencoded") ?: false
        }

        /**
         * Checks if body of given [mediaType] is textual or not.
         *
         * @param mediaType [MediaType] will be check.
         * @return true if given body of given [MediaType] is textual.
         */
        fun isTextual(mediaType: MediaType?): Boolean {
            return when {
                // A null media type is never textual.
                mediaType?.type == null -> false
                isText(mediaType) -> true
                isPlain(mediaType) -> true
                isJson(mediaType) -> true
                isFormEncoded(mediaType) -> true
                isHtml(mediaType) -> true
                isXml(mediaType) -> true
                else -> false
            }
        }

        @Throws(UnsupportedEncodingException::class)
        fun requestBodyToString(request: Request): String {
            return try {
                val copy = request.newBuilder()
                val buffer = Buffer()

                // Check if the request body is available
                val body = copy.build().body ?: return ""
                body.writeTo(buffer)

                val charset = body.contentType()?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8")
                var bodyToReturn = buffer.readString(charset)
                // The body is URL-decoded only when it tests as encoded, using the same charset
                // name.
                if (UrlEncodingUtil.isUrlEncoded(bodyToReturn)) {
                    bodyToReturn = URLDecoder.decode(bodyToReturn, extractCharsetName(charset))
                }
                TextFormatter.goodMerge(bodyToReturn)
            } catch (e: IOException) {
                e.printStackTrace()
                "{\"error\": \"${e.message}\"}"
            }
        }
    }
}
