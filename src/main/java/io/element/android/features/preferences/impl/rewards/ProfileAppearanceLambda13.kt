/*
 * Composable lambda that calls PremiumCoverPicker for classId 0, or PremiumFramePicker for any
 * other classId, with the captured state and item list, passing flags from updateChangedFlags(1).
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater

class ProfileAppearanceLambda13(
    val state: ProfileAppearanceState,
    val list: List<*>,
    changed: Int,
    // Selects which of the merged lambda bodies runs.
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        when (classId) {
            0 -> PromoCodesViewKt.PremiumCoverPicker(state, list, composer, Updater.updateChangedFlags(1))
            else -> PromoCodesViewKt.PremiumFramePicker(state, list, composer, Updater.updateChangedFlags(1))
        }
        return Unit
    }
}
