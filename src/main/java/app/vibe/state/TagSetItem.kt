/*
 * Wraps a TagSet with a display name that depends on the locale and a mutable selection flag.
 */
package app.vibe.state

import com.bradevik.android.data.tags.TagSet
import java.util.Locale

class TagSetItem(
    val data: TagSet
) {
    /**
     * Recomputed on every read. For example, language "de" with a null or empty data.de gives
     * data.name, and so does any language not listed here.
     */
    val localizedName: String
        get() = when (Locale.getDefault().language) {
            "en" -> data.en.pickOrDefault()
            "de" -> data.de.pickOrDefault()
            "fr" -> data.fr.pickOrDefault()
            "pl" -> data.pl.pickOrDefault()
            "es" -> data.es.pickOrDefault()
            "it" -> data.it.pickOrDefault()
            "pt" -> data.pt.pickOrDefault()
            "ru" -> data.ru.pickOrDefault()
            "zh" -> data.zh.pickOrDefault()
            else -> data.name
        }
    /**
     * Starts false; this class never changes it, so only callers set it.
     */
    var selected = false

    // Falls back to the tag set's default name when no translation is present
    private fun String?.pickOrDefault(): String {
        return if (this.isNullOrEmpty()) data.name else this
    }
}
