package io.element.android.features.home.impl.people

/**
 * The sections of the People tab: close friends (the default), the date-letter profiles, and the
 * search for people by username.
 */
enum class PeopleSection {
    CloseFriends,
    DateLetter,
    Search,
}
