/*
 * Content for the two fixed cover tiles, chosen by classId. Branch 0 draws the automatic cover
 * tile: it is selected when there is no cover selection, its click sends SelectCover(null), and
 * its preview is the default cover background. The other branch draws the custom photo tile: it is
 * selected only when the selection is a CustomPhoto, and its click sends PickCoverPhoto. Both
 * branches remember their click callback and rebuild it only when state changes.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import io.element.android.features.space.impl.root.`SpaceViewKt$$ExternalSyntheticLambda41`
import io.element.android.libraries.matrix.api.rewards.TuBodyCoverSelection
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import ua.tubody.messenger.R

class ProfileAppearanceLambda23(
    val selection: TuBodyCoverSelection?,
    val state: ProfileAppearanceState,
    // Selects which of the merged lambda bodies runs.
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as GapComposer
        val intValue = p3 as Int
        when (classId) {
            0 -> {
                // p1 is not read; a false shouldExecute skips the tile group.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val label = TypesJVMKt.stringResource(R.string.screen_profile_appearance_cover_auto, composer)
                    // A null selection means the automatic cover is in use, so that tile is
                    // selected.
                    val selected = selection == null
                    val changed = composer.changed(state)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick == Composer.Companion.Empty) {
                        onClick = ProfileAppearanceLambda6(state, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    // CoverTile gets false for locked and premium; its preview content is
                    // ProfileAppearanceLambda3 with classId 2, which fills the tile with
                    // TuBodyCoverBackground.
                    PromoCodesViewKt.CoverTile(label, selected, false, onClick as Function0<*>, false,
                            Expect_jvmKt.rememberComposableLambda(965498852, true,
                            ProfileAppearanceLambda3(state, 2), composer), composer, 196992, 16)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Any other selection type, or null, gives a null photo, which leaves this
                    // tile unselected.
                    val photo = selection as? TuBodyCoverSelection.CustomPhoto
                    val label = TypesJVMKt.stringResource(R.string.screen_profile_appearance_cover_photo, composer)
                    val selected = photo != null
                    val changed = composer.changed(state)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick == Composer.Companion.Empty) {
                        onClick = ProfileAppearanceLambda6(state, 2)
                        composer.updateRememberedValue(onClick)
                    }
                    // The preview content lambda receives the photo, which may be null, and the
                    // state.
                    PromoCodesViewKt.CoverTile(label, selected, false, onClick as Function0<*>, false,
                            Expect_jvmKt.rememberComposableLambda(-2008065829, true,
                            `SpaceViewKt$$ExternalSyntheticLambda41`(9, photo, state), composer), composer,
                            196992, 16)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
