package io.element.android.libraries.matrix.api.search

/** How a search backfill is asked for: the global search asks for it in the foreground, while it is shown. */
enum class SearchBackfillStrategy {
    FOREGROUND,
}
