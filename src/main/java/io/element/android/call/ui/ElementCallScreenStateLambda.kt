/*
 * Computes one value picked by `classId`. 0 gives the reaction catalogue as an immutable list, 1
 * gives the analytics call kind, and any other number gives the codec choices with AUTO first.
 */
package io.element.android.call.ui

import io.element.android.call.api.analytics.ElementCallAnalyticsCallKind
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.impl.DefaultElementCallController
import kotlinx.collections.immutable.toImmutableList

class ElementCallScreenStateLambda(
    private val controller: DefaultElementCallController,
    private val classId: Int
) : () -> Any? {

    override fun invoke(): Any? =
        when (classId) {
            0 -> controller.reactionCatalogue.toImmutableList()

            // A missing state counts as GROUP.
            1 -> if (controller._state.value?.isDm == true) ElementCallAnalyticsCallKind.DM else ElementCallAnalyticsCallKind.GROUP

            else -> (listOf(MatrixRtcVideoCodec.AUTO) + controller.rtcClient.videoCodecs).toImmutableList()
        }

}
