/*
 * Composable lambda that draws one part of the profile appearance screen from the shared state,
 * chosen by classId. Branch 0 draws ApplyBar as normal content and checks its flags first. The
 * other branches call CoverPicker, AppearancePreview, SelectionSummary or ApplyBar directly with
 * flags from updateChangedFlags(1).
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater

class ProfileAppearanceLambda0(
    val state: ProfileAppearanceState,
    changed: Int,
    // Selects which of the merged lambda bodies runs.
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * The short constructor builds the classId 0 variant, which draws ApplyBar.
     */
    constructor(state: ProfileAppearanceState) : this(state, 0, 0)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        when (classId) {
            0 -> {
                // Only branch 0 reads p2 as changed flags; the other branches do not use it.
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    PromoCodesViewKt.ApplyBar(state, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> PromoCodesViewKt.CoverPicker(state, composer, Updater.updateChangedFlags(1))
            2 -> PromoCodesViewKt.AppearancePreview(state, composer, Updater.updateChangedFlags(1))
            3 -> PromoCodesViewKt.SelectionSummary(state, composer, Updater.updateChangedFlags(1))
            else -> PromoCodesViewKt.ApplyBar(state, composer, Updater.updateChangedFlags(1))
        }
        return Unit
    }
}
