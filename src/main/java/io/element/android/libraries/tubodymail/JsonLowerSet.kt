package io.element.android.libraries.tubodymail

import org.json.JSONArray
import java.util.Locale

/**
 * The strings of a JSON array of addresses, trimmed and lower-cased, blanks and non-strings
 * dropped; a missing array gives an empty set.
 */
internal fun JSONArray?.toLowerSet(): Set<String> {
    if (this == null) return emptySet()
    return (0 until length()).mapNotNullTo(LinkedHashSet()) { index ->
        (opt(index) as? String)?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() }
    }
}
