/*
 * Phase variant holding the call kind plus two flags: own media connected and microphone
 * published.
 */
package io.element.android.call.impl.analytics

import io.element.android.call.api.analytics.ElementCallAnalyticsCallKind

internal data class Joining(
    val kind: ElementCallAnalyticsCallKind,
    val isOwnMediaConnected: Boolean,
    val isMicrophonePublished: Boolean,
) : Phase
