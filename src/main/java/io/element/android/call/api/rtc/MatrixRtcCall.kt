package io.element.android.call.api.rtc

/** A joined MatrixRTC call. */
interface MatrixRtcCall
