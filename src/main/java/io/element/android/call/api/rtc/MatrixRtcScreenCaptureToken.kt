package io.element.android.call.api.rtc

import android.content.Intent

/** The user's consent to capture the screen: the result data of the system's capture request. */
class MatrixRtcScreenCaptureToken(val data: Intent)
