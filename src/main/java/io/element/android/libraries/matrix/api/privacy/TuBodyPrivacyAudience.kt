package io.element.android.libraries.matrix.api.privacy

/**
 * Who may see or do something.
 */
enum class TuBodyPrivacyAudience {
    EVERYONE,
    CONTACTS,
    NOBODY,
}
