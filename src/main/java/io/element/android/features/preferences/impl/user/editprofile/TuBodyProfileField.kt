package io.element.android.features.preferences.impl.user.editprofile

/** The profile details that the editor opens one at a time, in the order the editor lists them. */
enum class TuBodyProfileField {
    ABOUT,
    BIRTHDAY,
    STATUS,
}
