package io.element.android.call.ui

import io.element.android.call.api.rtc.health.MatrixRtcInterruption

/** An interruption the call screen shows (see ElementCallInterruption.entries). */
typealias CallInterruption = MatrixRtcInterruption
