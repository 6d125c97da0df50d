package io.element.android.call.ui

/** The sheets presented over the call stage. */
enum class ElementCallSheet {
    MORE,
    REACTIONS,
}
