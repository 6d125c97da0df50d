package io.element.android.call.impl.rtc

/**
 * A callback of the media session that stores what it is given; [classId] 2 is the camera switch's
 * answer (whether the front lens is in use now).
 */
class RustMatrixRtcMediaSessionExternalSyntheticLambda0(
    private val session: RustMatrixRtcMediaSession,
    private val classId: Int,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (classId == 2) session._isFrontCamera.value = value
    }
}
