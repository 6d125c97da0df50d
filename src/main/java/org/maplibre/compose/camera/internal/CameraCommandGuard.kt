package org.maplibre.compose.camera.internal

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Guards one camera command: once [cancel] is called (a newer command or a gesture took over),
 * [isActive] turns false and the command must not be applied.
 */
class CameraCommandGuard {
    private val cancelled = AtomicBoolean(false)

    val isActive: Boolean get() = !cancelled.get()

    fun cancel() {
        cancelled.set(true)
    }
}
