/*
 * Splits calls in two for analytics: DM or GROUP.
 */
package io.element.android.call.api.analytics

enum class ElementCallAnalyticsCallKind {
    DM,
    GROUP,
}
