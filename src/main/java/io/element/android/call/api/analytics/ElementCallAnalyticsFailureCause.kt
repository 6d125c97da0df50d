/*
 * Why a call failed, in analytics terms: lost connection variants, token endpoint, microphone, or
 * OTHER.
 */
package io.element.android.call.api.analytics

enum class ElementCallAnalyticsFailureCause {
    CONNECTION_LOST_BUDGET,
    CONNECTION_LOST_REFUSED,
    CONNECTION_LOST_NEVER_CONNECTED,
    TOKEN_ENDPOINT_UNSUPPORTED,
    MICROPHONE_FAILED,
    OTHER,
}
