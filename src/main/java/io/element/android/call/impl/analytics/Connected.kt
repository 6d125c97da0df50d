/*
 * Phase variant holding the call kind, an atMs Long and a participantsMax count.
 */
package io.element.android.call.impl.analytics

import io.element.android.call.api.analytics.ElementCallAnalyticsCallKind

internal data class Connected(
    val kind: ElementCallAnalyticsCallKind,
    val atMs: Long,
    val participantsMax: Int,
) : Phase
