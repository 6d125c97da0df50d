package io.element.android.appnav.verification

import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService

/**
 * Watches the running sessions for verification requests from the user's other devices while the
 * app is in the foreground (the root flow holds it). The SDK replacement raises no such requests
 * yet, so it keeps only what it watches.
 */
class IncomingVerificationRequestObserver(
    private val matrixSessionCache: MatrixSessionCache,
    private val appForegroundStateService: DefaultAppForegroundStateService,
)
