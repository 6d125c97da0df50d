package io.element.android.libraries.matrix.impl.search

/** The characters that Tantivy's query syntax gives a meaning to. */
private const val TANTIVY_SPECIAL_CHARACTERS = "+-&|!(){}[]^\"~*?:\\/<>="

/**
 * Escapes each character of [token] that Tantivy's query parser would read as syntax, so that
 * the token is searched for as written.
 */
fun escapeToken(token: String): String = buildString(token.length) {
    for (c in token) {
        if (c in TANTIVY_SPECIAL_CHARACTERS) append('\\')
        append(c)
    }
}
