/*
 * Implements LogPrinter by writing requests as "--> method url" lines and responses as "<-- code
 * message url (ms)" lines, each followed by headers and, in the body variants, the body.
 */
package me.welvebex.online.basemodel.network.interceptor.logging

import android.util.Log
import okhttp3.MediaType
import okhttp3.Request
import printer.LogPrinter

/** Writes requests and responses to the Android log under the tag "LogInterceptor". */
class DefaultLogPrinter : LogPrinter {
    private val tag = "LogInterceptor"

    override fun printRequest(request: Request) {
        Log.i(tag, "--> ${request.method} ${request.url}\n${request.headers}")
    }

    override fun printRequestWithBody(request: Request, body: String) {
        Log.i(tag, "--> ${request.method} ${request.url}\n${request.headers}\n$body")
    }

    override fun printResponse(
        tookMs: Long, isSuccessful: Boolean, code: Int, headers: String,
        segments: List<String>, message: String, url: String
    ) {
        // Successful responses log at INFO and failed ones at ERROR, so failures stand out in
        // logcat.
        Log.println(level(isSuccessful), tag, "<-- $code $message $url (${tookMs}ms) $segments\n$headers")
    }

    override fun printResponseWithBody(
        tookMs: Long, isSuccessful: Boolean, code: Int, headers: String, contentType: MediaType?,
        body: String?, segments: List<String>, message: String, url: String
    ) {
        // A missing contentType or body is printed as the text "null".
        Log.println(level(isSuccessful), tag, "<-- $code $message $url (${tookMs}ms) $segments\n$headers\n$contentType\n$body")
    }

    /**
     * Picks the log priority from the response's success flag alone.
     */
    private fun level(isSuccessful: Boolean) = if (isSuccessful) Log.INFO else Log.ERROR
}
