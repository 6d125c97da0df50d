package io.element.android.libraries.workmanager.api

/** The kinds of per-session background work; each gives its own tag. */
enum class WorkManagerRequestType {
    DB_VACUUM,
    SEARCH_BACKFILL,
}
