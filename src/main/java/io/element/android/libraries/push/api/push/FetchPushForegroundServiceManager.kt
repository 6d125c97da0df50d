package io.element.android.libraries.push.api.push

/**
 * Keeps the app running while the content of a push is fetched, when a push arrives with the app
 * in the background.
 */
interface FetchPushForegroundServiceManager {
    /** Starts holding the app awake; true when it now holds it. */
    fun start(): Boolean

    /** Stops holding the app awake (once per [start]). */
    fun stop()
}
