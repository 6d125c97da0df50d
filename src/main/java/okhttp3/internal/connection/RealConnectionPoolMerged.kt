package okhttp3.internal.connection

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The leak report of a native map handle, which the minifier merged under okhttp's
 * `RealConnectionPool` (whose own class stays the library's; callers import this one under that
 * name): run once the handle is no longer reachable, it reports the handle if it was never closed.
 */
class RealConnectionPoolMerged(private val name: String, private val handle: Long) : Runnable {
    @JvmField val closed = AtomicBoolean(false)

    override fun run() {
        if (!closed.get()) Log.w("MapLibreNative", "$name $handle was not closed")
    }
}
