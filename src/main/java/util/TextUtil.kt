/*
 * Null, empty and all-white-space text count as having none.
 */
package util

object TextUtil {
    /** True when [text] has a character other than white space. */
    @JvmStatic
    fun hasText(text: String?): Boolean = !text.isNullOrBlank()
}
