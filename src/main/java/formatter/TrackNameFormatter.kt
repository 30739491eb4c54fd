/*
 * Turns short lowercase language codes into language names in the default locale.
 */
package formatter

import java.util.Locale

object TrackNameFormatter {
    /** A language code ("en", "fra") becomes the language's name; other names are kept. */
    fun format(name: String): String {
        val trimmed = name.trim()
        // Uppercase or longer input, such as "EN" or "pt-BR", comes back only trimmed.
        if (trimmed.length !in 2..3 || !trimmed.all { it in 'a'..'z' }) return trimmed
        return Locale(trimmed).displayLanguage.ifEmpty { trimmed }
    }
}
