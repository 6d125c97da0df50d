package io.element.android.call.api.analytics

/** How a join attempt resolved. */
enum class ElementCallAnalyticsOutcome {
    JOINED,
    ABANDONED,
    PERMISSION_REFUSED,
    FAILED,
}
