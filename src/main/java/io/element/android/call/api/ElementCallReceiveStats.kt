package io.element.android.call.api

import io.element.android.call.api.rtc.MatrixRtcReceiveStats

/** Inbound media stats of one remote peer. */
typealias ElementCallReceiveStats = MatrixRtcReceiveStats
