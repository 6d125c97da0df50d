/*
 * Outcome variant that carries only a nullable ElementCallEndReason.
 */
package io.element.android.call.impl.analytics

import io.element.android.call.api.ElementCallEndReason

internal data class Abandoned(val endReason: ElementCallEndReason?) : Outcome
