package io.element.android.features.analytics.impl

/**
 * The analytics opt-in screen: the app's name for the texts, whether the user answered already in
 * this screen ([answer] null until then) and where the answer goes.
 */
data class AnalyticsOptInState(
    val applicationName: String,
    val answer: Boolean?,
    val eventSink: (AnalyticsOptInEvents) -> Unit,
)
