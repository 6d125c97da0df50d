package io.element.android.call.api.rtc

/** Where the ring of a direct call stands; see [MatrixRtcRingPhase$Ringing]. */
interface MatrixRtcRingPhase
