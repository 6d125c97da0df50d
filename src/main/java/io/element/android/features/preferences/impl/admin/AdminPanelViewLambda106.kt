/*
 * Takes a row scope, an index, a composer and change flags, and invokes the stored composable at
 * that index after the usual skip check. Both classId branches run the same code.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute

// Renders the row content stored at the given index of the list.
class AdminPanelViewLambda106(
    @JvmField val classId: Int,
    @JvmField val list: List<*>,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val scope = o as RowScope
        val index = o1 as Int
        val composer = o2 as GapComposer
        val flags = o3 as Int
        when (classId) {
            0 -> {
                var changedFlags = flags
                // Each argument has its own flag bits: the scope uses the mask 6 (values 4 or 2),
                // the index uses the mask 0x30 (values 32 or 16). Bits the caller already set are
                // kept, and changed() is only called for bits left empty.
                if ((flags and 6) == 0) {
                    changedFlags = flags or if (composer.changed(scope)) 4 else 2
                }
                if ((flags and 0x30) == 0) {
                    changedFlags = changedFlags or if (composer.changed(index)) 32 else 16
                }
                // With scope unchanged (2), index unchanged (16) and bit 128 set, the masked value
                // is 146, so the second argument is false and the body may be skipped.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x93) != 146)) {
                    (list[index] as androidx.compose.runtime.internal.ComposableLambda).invoke(scope, composer, changedFlags and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                var changedFlags = flags
                if ((flags and 6) == 0) {
                    changedFlags = flags or if (composer.changed(scope)) 4 else 2
                }
                if ((flags and 0x30) == 0) {
                    changedFlags = changedFlags or if (composer.changed(index)) 32 else 16
                }
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x93) != 146)) {
                    (list[index] as androidx.compose.runtime.internal.ComposableLambda).invoke(scope, composer, changedFlags and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // The result is always Unit.
        return Unit
    }
}
