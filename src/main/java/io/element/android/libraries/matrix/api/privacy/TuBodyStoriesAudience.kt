package io.element.android.libraries.matrix.api.privacy

/**
 * Who sees the stories of the user.
 */
enum class TuBodyStoriesAudience {
    EVERYONE,
    CONTACTS,
}
