/*
 * LogInterceptor calls these methods to write a request, with or without its body, and the
 * response with its timing, status, headers and URL. contentType and body may be null when the
 * response carries none.
 */
package printer

import okhttp3.MediaType
import okhttp3.Request

/** Where LogInterceptor writes a request and its response. */
interface LogPrinter {
    fun printRequest(request: Request)

    fun printRequestWithBody(request: Request, body: String)

    fun printResponse(
        tookMs: Long, isSuccessful: Boolean, code: Int, headers: String,
        segments: List<String>, message: String, url: String
    )

    fun printResponseWithBody(
        tookMs: Long, isSuccessful: Boolean, code: Int, headers: String, contentType: MediaType?,
        body: String?, segments: List<String>, message: String, url: String
    )
}
