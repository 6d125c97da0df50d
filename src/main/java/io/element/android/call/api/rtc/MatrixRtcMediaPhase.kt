package io.element.android.call.api.rtc

/** Where the media connection stands; see [MatrixRtcMediaPhase$Connected]. */
interface MatrixRtcMediaPhase
