package io.element.android.features.call.impl.ui

/** What the web call screen asks of its host. */
fun interface CallScreenNavigator {
    /** The call is over: close the screen. */
    fun close()
}
