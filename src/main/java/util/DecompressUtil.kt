/*
 * Inflates a whole compressed body in memory and decodes it as text.
 */
package util

import java.io.InputStream
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream
import java.util.zip.InflaterInputStream

/** Turns a compressed response body into text. */
object DecompressUtil {
    fun decompressGzip(bytes: ByteArray, charsetName: String): String =
        read(GZIPInputStream(bytes.inputStream()), charsetName)

    /**
     * InflaterInputStream's default inflater expects zlib-wrapped deflate data, not raw deflate.
     */
    fun decompressZlib(bytes: ByteArray, charsetName: String): String =
        read(InflaterInputStream(bytes.inputStream()), charsetName)

    private fun read(stream: InputStream, charsetName: String): String =
        stream.use { String(it.readBytes(), Charset.forName(charsetName)) }
}
