/*
 * Re-runs one of four call-screen composables with the stored state and modifier: 0 runs the
 * controls bar, 1 developer options, 2 preferences, and any other value the whole
 * ElementCallScreen.
 */
package io.element.android.call.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as RecomposeScopeImplKt
import androidx.compose.ui.Modifier

/**
 * Restarts a composable taking an [ElementCallScreenState] and a [Modifier]; [variant] selects which one.
 */
class ElementCallStateRestartContent(
    val state: ElementCallScreenState,
    val modifier: Modifier?,
    @Suppress("UNUSED_PARAMETER") changed: Int,
    val variant: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val unit = Unit
        // The cast happens before the branch, so every variant requires o to be a GapComposer and
        // throws ClassCastException otherwise.
        val composer = o as GapComposer
        when (variant) {
            0 -> {
                // Changed flags come from fixed constants passed through updateChangedFlags, not
                // from o1.
                ElementCallScreenKt.CallControlsBar(state, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(9))
                return unit
            }
            1 -> {
                CallTileKt.ElementCallDeveloperOptionsContent(
                    state,
                    modifier,
                    composer,
                    RecomposeScopeImplKt.updateChangedFlags(9),
                )
                return unit
            }
            2 -> {
                CallTileKt.ElementCallPreferencesContent(state, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(9))
                return unit
            }
            else -> {
                ElementCallScreenKt.ElementCallScreen(state, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(57))
                return unit
            }
        }
    }
}
