/*
 * Step of a call failure for analytics: MEDIA_TOKEN, MEDIA_CONNECTION or UNKNOWN.
 */
package io.element.android.call.api.analytics

enum class ElementCallAnalyticsFailureStep {
    MEDIA_TOKEN,
    MEDIA_CONNECTION,
    UNKNOWN,
}
