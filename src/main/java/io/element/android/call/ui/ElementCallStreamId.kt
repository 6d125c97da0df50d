package io.element.android.call.ui

import io.element.android.call.api.rtc.MatrixRtcMemberId
import io.element.android.call.api.rtc.MatrixRtcStreamKind

/** One media stream of the call: a member's camera or screen share. */
data class ElementCallStreamId(
    val memberId: MatrixRtcMemberId,
    val kind: MatrixRtcStreamKind,
)
