/*
 * Example: "  a \n\n b " becomes "a b".
 */
package util

object TextFormatter {
    /** Merges a multi-line text into one line: each line trimmed, blank lines dropped, joined by a space. */
    fun goodMerge(text: String): String =
        text.lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString(" ")
}
