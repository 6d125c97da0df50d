package io.element.android.call.impl

/** The native call of one session: its MatrixRTC client and the controller of the call. */
class ElementCallStack(
    val rtcClient: RustMatrixRtcClient,
    val controller: DefaultElementCallController,
)
