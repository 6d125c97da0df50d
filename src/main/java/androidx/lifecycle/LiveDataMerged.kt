package androidx.lifecycle

import org.maplibre.nativeffi.runtime.OfflineOperationLeakReport

/**
 * Merged runnables that the minifier put under lifecycle's `LiveData$1` (whose own class stays the
 * library's); [classId] 24: the leak report of a native offline operation, run once its handle is
 * no longer reachable: an operation never consumed is reported through its report's line writer.
 */
class LiveDataMerged(private val classId: Int, private val target: Any?) : Runnable {
    override fun run() {
        val report = target as OfflineOperationLeakReport
        if (report.closed.get() == 0) {
            report.writeLine.invoke("OfflineOperationHandle ${report.id} (kind ${report.kind}/${report.resultKind}) was not closed")
        }
    }
}
