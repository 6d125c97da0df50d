/*
 * Defines a closed set of call analytics events that all carry an attempt id and a call kind.
 * Because the interface is sealed, a `when` over these events can be exhaustive, and each subtype
 * supplies its own fixed name string.
 */
package io.element.android.call.api.analytics

import io.element.android.call.api.ElementCallEndReason

sealed interface ElementCallAnalyticsEvent {
    val name: String

    data class CallJoinAttempted(
        val attemptId: String,
        val callKind: ElementCallAnalyticsCallKind,
    ) : ElementCallAnalyticsEvent {
        /**
         * The name is declared in the class body, so it is left out of equals, hashCode, toString
         * and the copy parameters.
         */
        override val name: String = "CallJoinAttempted"
    }

    data class CallJoinOutcome(
        val attemptId: String,
        val callKind: ElementCallAnalyticsCallKind,
        val outcome: ElementCallAnalyticsOutcome,
        val endReason: ElementCallEndReason?,
    ) : ElementCallAnalyticsEvent {
        override val name: String = "CallJoinOutcome"
    }

    data class CallParticipationEnded(
        val attemptId: String,
        val callKind: ElementCallAnalyticsCallKind,
        val endReason: ElementCallEndReason,
        val durationMs: Long,
        val participantsMax: Int,
    ) : ElementCallAnalyticsEvent {
        override val name: String = "CallParticipationEnded"
    }

    /**
     * Only phase and cause are required here; stage, step and errcode may each be null.
     */
    data class CallFailure(
        val attemptId: String,
        val callKind: ElementCallAnalyticsCallKind,
        val phase: ElementCallAnalyticsFailurePhase,
        val cause: ElementCallAnalyticsFailureCause,
        val stage: ElementCallAnalyticsFailureStage?,
        val step: ElementCallAnalyticsFailureStep?,
        val errcode: String?,
    ) : ElementCallAnalyticsEvent {
        override val name: String = "CallFailure"
    }
}
