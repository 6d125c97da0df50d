package kotlinx.io.files

import org.maplibre.nativeffi.NativeAccess
import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC
import org.maplibre.nativeffi.runtime.WakeSource
import okio.OptionsCompanionMerged

/**
 * Merged close actions, told apart by [classId]; 23: frees the native wake source of [target], a
 * [WakeSource] (its core's first step when it closes).
 */
class CloseAction(private val classId: Int, private val target: Any?) : () -> Unit {
    override fun invoke() {
        NativeAccess.ensureLoaded()
        OptionsCompanionMerged.check(MaplibreNativeC.mln_runtime_wake_source_release((target as WakeSource).sourceId))
    }
}
