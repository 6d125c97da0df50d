package retrofit2

import okhttp3.internal.connection.RealConnectionPoolMerged
import org.maplibre.nativeffi.error.InvalidStateException
import java.util.concurrent.atomic.AtomicReference

/**
 * The slot class that the minifier merged under retrofit's `Retrofit` (whose own class stays the
 * library's; callers import this one under that name). It keeps up to six values in the fields
 * named after the library's, filled by the graph after construction (the Firebase new-installation
 * handler: pusher subscriber, session store, push store factory, client provider, Firebase store,
 * gateway provider), or a name and a handle id (the core of a native map handle).
 */
class RetrofitMerged() {
    @JvmField var serviceMethodCache: Any? = null
    @JvmField var callFactory: Any? = null
    @JvmField var baseUrl: Any? = null
    @JvmField var converterFactories: Any? = null
    @JvmField var callAdapterFactories: Any? = null
    @JvmField var callbackExecutor: Any? = null

    constructor(name: Any?, handle: Any?) : this() {
        serviceMethodCache = name
        callFactory = handle
        // The core of a native map handle: its leak report and the names of its live children.
        if (handle is Long) {
            baseUrl = RealConnectionPoolMerged(name as String, handle)
            callAdapterFactories = AtomicReference(emptyList<String>())
        }
    }

    private val report get() = baseUrl as RealConnectionPoolMerged

    @Suppress("UNCHECKED_CAST")
    private val children get() = callAdapterFactories as AtomicReference<List<String>>

    /** Fails once the native handle is closed. */
    fun requireLive() {
        if (report.closed.get()) throw InvalidStateException(-2, -2, "$serviceMethodCache $callFactory is closed")
    }

    /**
     * Closes the native handle once: [destroy] frees it, then [release] lets go of what the native
     * side held. A handle with live children (an offline operation of a runtime) is not closed.
     */
    fun closeOnce(destroy: () -> Any?, release: () -> Any?) {
        val live = children.get()
        if (live.isNotEmpty()) throw InvalidStateException(-2, -2, "$serviceMethodCache $callFactory still has $live")
        if (!report.closed.compareAndSet(false, true)) return
        try {
            destroy()
        } finally {
            release()
        }
    }

    /** A child handle named [name] is closed. */
    fun releaseChild(name: String) {
        children.updateAndGet { live -> live - name }
    }

    /** The graph's six-provider form: the slots in order (a node's or presenter's factory reads them). */
    constructor(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?) : this(p1, p2) {
        baseUrl = p3
        converterFactories = p4
        callAdapterFactories = p5
        callbackExecutor = p6
    }

    companion object {
        @JvmStatic
        fun create(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): RetrofitMerged =
            RetrofitMerged(p1, p2, p3, p4, p5, p6)
    }
}
