package io.element.android.call.api.rtc

/** A MatrixRTC member id (user and device of one membership). */
typealias MatrixRtcMemberId = String
