/*
 * Decides whether text is percent-encoded: "a%20b" passes, while "100%" (stray percent) and "ab"
 * (no escape) fail.
 */
package util

object UrlEncodingUtil {
    private val escape = Regex("%[0-9a-fA-F]{2}")
    private val strayPercent = Regex("%(?![0-9a-fA-F]{2})")

    /** True when the text holds at least one %XX escape and no '%' that starts none. */
    fun isUrlEncoded(text: String): Boolean =
        escape.containsMatchIn(text) && !strayPercent.containsMatchIn(text)
}
