package io.element.android.call.api.analytics

/** When the failure happened: while joining, or after the call connected. */
enum class ElementCallAnalyticsFailurePhase {
    JOIN,
    IN_CALL,
}
