package io.element.android.call.ui

import java.util.concurrent.atomic.AtomicLong

/** Counts the video frames a tile receives, for its stats overlay. */
class TileFrameCounter {
    private val received = AtomicLong()

    /** The frames received so far. */
    val count: Long
        get() = received.get()

    fun onReceive() {
        received.incrementAndGet()
    }
}
