/*
 * Value holding an audio level and a frame count, plus two optional metrics that may be null.
 */
package io.element.android.call.api.rtc

data class MatrixRtcAudioLevel(
    val level: Float,
    val frameCount: Long,
    val realtimeRatio: Float?,
    val underrunCount: Int?,
)
