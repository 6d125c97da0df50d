package io.element.android.call.api.rtc

/** A member whose inbound media presently fails to decrypt. */
data class MatrixRtcUnableToDecrypt(val memberId: MatrixRtcMemberId)
