/*
 * Stage of a call failure for analytics: HOMESERVER or MEDIA.
 */
package io.element.android.call.api.analytics

enum class ElementCallAnalyticsFailureStage {
    HOMESERVER,
    MEDIA,
}
