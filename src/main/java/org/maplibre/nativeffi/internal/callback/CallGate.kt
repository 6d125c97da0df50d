package org.maplibre.nativeffi.internal.callback

import org.maplibre.nativeffi.error.InvalidStateException
import java.util.concurrent.atomic.AtomicInteger

/** Counts the native callbacks running through a callback state; it may not be closed while one runs. */
public class CallGate {
    private val running = AtomicInteger(0)

    public fun <T> call(block: () -> T): T {
        running.incrementAndGet()
        try {
            return block()
        } finally {
            running.decrementAndGet()
        }
    }

    public fun isIdle(): Boolean = running.get() == 0

    public fun checkCanClose() {
        if (!isIdle()) throw InvalidStateException(-2, -2, "a native callback is still running")
    }
}

/** A Kotlin callback handed to the native runtime, kept reachable while the runtime holds it. */
public abstract class CallbackState {
    public val gate: CallGate = CallGate()
    public var released: Boolean = false
        private set

    /** Releases the state, unless a callback through it is running. */
    public fun releaseIfCallGuardIdle() {
        if (gate.isIdle()) released = true
    }
}
