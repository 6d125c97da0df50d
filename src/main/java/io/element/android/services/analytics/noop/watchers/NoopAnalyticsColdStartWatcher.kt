package io.element.android.services.analytics.noop.watchers

/**
 * Cold start timing of this build: analytics are not collected, so nothing is measured.
 */
class NoopAnalyticsColdStartWatcher
