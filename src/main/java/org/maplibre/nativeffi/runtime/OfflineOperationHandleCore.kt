package org.maplibre.nativeffi.runtime

import org.maplibre.nativeffi.error.InvalidStateException
import java.util.concurrent.atomic.AtomicInteger

/**
 * The state of an [OfflineOperationHandle]: the native operation [id] of [runtime], its [kind] and
 * [resultKind], whether it is consumed ([closed] 1), its leak report, and what releases its hold on
 * the runtime.
 */
public class OfflineOperationHandleCore(
    private val runtime: RuntimeHandle,
    @JvmField public val id: Long,
    @JvmField public val kind: Int,
    @JvmField public val resultKind: Int,
    @JvmField public val releaseRuntimeRetention: () -> Any?,
) {
    @JvmField public val closed: AtomicInteger = AtomicInteger(0)
    @JvmField public val leakReport: OfflineOperationLeakReport = OfflineOperationLeakReport(id, kind, resultKind)

    /** The native id, while the operation is not consumed and belongs to [owner]. */
    public fun requireLive(owner: RuntimeHandle): Long {
        if (closed.get() != 0) throw InvalidStateException(-2, -2, "OfflineOperationHandle $id is consumed")
        if (owner !== runtime) throw InvalidStateException(-2, -2, "OfflineOperationHandle $id belongs to another runtime")
        return id
    }
}
