// Stand-in for the map library's runtime (the native map renderer behind it is not served here, see
// MaplibreNativeC): the first-commit map state reads only where its platform work runs, so it keeps
// the scope, the main dispatcher and the main-thread check. While a map is shown it holds a native
// runtime of the binding (the first commit's RuntimeHandle) with a wake source, as the library does.
package org.maplibre.compose.map

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.bytedeco.javacpp.LongPointer
import org.maplibre.nativeffi.NativeAccess
import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC
import org.maplibre.nativeffi.runtime.RuntimeHandle
import okio.OptionsCompanionMerged

class MapRuntime(
    val physicalScope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher,
    val mainThread: MainThreadChecker,
) {
    /** The native runtime while a map of this runtime is shown. */
    var nativeRuntime: RuntimeHandle? = null
        private set

    /** Starts the native runtime of a shown map: its wake source, and its first drain of events; closing stops it. */
    fun startNative(): AutoCloseable {
        NativeAccess.ensureLoaded()
        val id = LongPointer(1).use { result ->
            OptionsCompanionMerged.check(MaplibreNativeC.mln_runtime_create(result))
            result.get()
        }
        val runtime = RuntimeHandle(id)
        val wakeSource = runtime.acquireWakeSource()
        runtime.drainEvents()
        nativeRuntime = runtime
        return AutoCloseable {
            nativeRuntime = null
            wakeSource?.close()
            runtime.close()
        }
    }
}
