/*
 * Builds FailureReport values whose stage comes from the builder used. homeserver and media set
 * stage HOMESERVER or MEDIA with step UNKNOWN, and only the cause varies. The named constants fix
 * particular cause and step pairs. connectionClosed maps each RTC connection-loss reason onto
 * media or one of those constants. Every report built in the companion leaves errcode null.
 */
package io.element.android.call.impl.analytics

import io.element.android.call.api.analytics.ElementCallAnalyticsFailureCause
import io.element.android.call.api.analytics.ElementCallAnalyticsFailureStage
import io.element.android.call.api.analytics.ElementCallAnalyticsFailureStep
import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason

/**
 * Describes why a call failed: the `cause`/`stage`/`step` trio plus an optional raw `errcode`.
 */
internal data class FailureReport(
    val cause: ElementCallAnalyticsFailureCause,
    val stage: ElementCallAnalyticsFailureStage,
    val step: ElementCallAnalyticsFailureStep,
    val errcode: String?,
) {
    companion object {
        /**
         * Step is UNKNOWN and errcode null, so two calls with the same cause give equal data-class
         * values. For example, homeserver(OTHER) is the value stored as ROOM_NOT_OPENED.
         */
        fun homeserver(cause: ElementCallAnalyticsFailureCause) = FailureReport(
            cause = cause,
            stage = ElementCallAnalyticsFailureStage.HOMESERVER,
            step = ElementCallAnalyticsFailureStep.UNKNOWN,
            errcode = null,
        )

        /**
         * Same shape as homeserver but with stage MEDIA. For example, media(OTHER) is the value
         * stored as MEDIA_NOT_ATTACHED.
         */
        fun media(cause: ElementCallAnalyticsFailureCause) = FailureReport(
            cause = cause,
            stage = ElementCallAnalyticsFailureStage.MEDIA,
            step = ElementCallAnalyticsFailureStep.UNKNOWN,
            errcode = null,
        )

        /**
         * Maps a [MatrixRtcConnectionLossReason] to the matching failure report.
         */
        fun connectionClosed(reason: MatrixRtcConnectionLossReason): FailureReport = when (reason) {
            // The when is an expression with no else branch. Any new MatrixRtcConnectionLossReason
            // constant therefore stops compilation until it is mapped here.
            MatrixRtcConnectionLossReason.ICE_CLOSED_BUDGET -> media(ElementCallAnalyticsFailureCause.CONNECTION_LOST_BUDGET)
            MatrixRtcConnectionLossReason.ICE_CLOSED_REFUSED -> media(ElementCallAnalyticsFailureCause.CONNECTION_LOST_REFUSED)
            MatrixRtcConnectionLossReason.ICE_CLOSED_NEVER_CONNECTED ->
                media(ElementCallAnalyticsFailureCause.CONNECTION_LOST_NEVER_CONNECTED)
            // Unlike the three ICE cases, this returns the prebuilt constant, so the step is
            // MEDIA_TOKEN rather than UNKNOWN.
            MatrixRtcConnectionLossReason.TOKEN_ENDPOINT_UNSUPPORTED -> TOKEN_ENDPOINT_UNSUPPORTED
        }

        val ROOM_NOT_OPENED = homeserver(ElementCallAnalyticsFailureCause.OTHER)
        val MEDIA_NOT_ATTACHED = media(ElementCallAnalyticsFailureCause.OTHER)
        /**
         * Stage is MEDIA, as with media(), but the cause and step are set explicitly instead of
         * UNKNOWN.
         */
        val TOKEN_ENDPOINT_UNSUPPORTED = FailureReport(
            cause = ElementCallAnalyticsFailureCause.TOKEN_ENDPOINT_UNSUPPORTED,
            stage = ElementCallAnalyticsFailureStage.MEDIA,
            step = ElementCallAnalyticsFailureStep.MEDIA_TOKEN,
            errcode = null,
        )
        /**
         * Cause MICROPHONE_FAILED with step MEDIA_CONNECTION, unlike MEDIA_NOT_ATTACHED, whose
         * step is UNKNOWN.
         */
        val MICROPHONE_NOT_PUBLISHED = FailureReport(
            cause = ElementCallAnalyticsFailureCause.MICROPHONE_FAILED,
            stage = ElementCallAnalyticsFailureStage.MEDIA,
            step = ElementCallAnalyticsFailureStep.MEDIA_CONNECTION,
            errcode = null,
        )
    }
}
