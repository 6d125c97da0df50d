package io.element.android.services.analytics.noop.watchers

/**
 * Room list timing of this build: analytics are not collected, so nothing is measured.
 */
class NoopAnalyticsRoomListStateWatcher {
    fun start() = Unit

    fun stop() = Unit
}
