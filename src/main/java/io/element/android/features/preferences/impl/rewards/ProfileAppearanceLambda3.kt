/*
 * Section bodies for the appearance editor, chosen by classId and all drawn from the shared state.
 * Branch 0 is the cover section: free covers through CoverPicker, then a premium subsection only
 * when premium covers exist. Any classId other than 0, 1 or 2 gives the frame section, built the
 * same way from free frame chips and premium frames. Branch 1 draws the user's avatar at header
 * size, and branch 2 fills its box scope with the user's cover background for the automatic cover
 * tile.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardKind
import io.element.android.libraries.matrix.ui.rewards.TuBodyRewardsUiKt
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import io.element.android.features.preferences.impl.rewards.PromoCodesViewKt
import io.element.android.features.preferences.impl.rewards.PromoCodesViewKt as KTypesJvm
import ua.tubody.messenger.R

class ProfileAppearanceLambda3(
    val state: ProfileAppearanceState,
    // Selects which of the merged lambda bodies runs.
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as GapComposer
        var intValue = p3 as Int
        when (classId) {
            0 -> {
                // p1 is not read in this branch; a false shouldExecute skips the section group.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    PromoCodesViewKt.SubsectionTitle(TypesJVMKt.stringResource(R.string.screen_profile_appearance_section_free,
                            composer), false, composer, 0, 2)
                    PromoCodesViewKt.CoverPicker(state, composer, 0)
                    // premiumItems(COVER) decides whether the premium subsection appears at all;
                    // an empty list still opens and closes an empty replace group, so the group
                    // structure stays the same.
                    val list = state.premiumItems(TuBodyRewardKind.COVER)
                    if (!list.isEmpty()) {
                        composer.startReplaceGroup(1930473492)
                        // The premium SubsectionTitle passes true where the free one passes false.
                        PromoCodesViewKt.SubsectionTitle(TypesJVMKt.stringResource(R.string.screen_profile_appearance_section_premium,
                                composer), true, composer, 48, 0)
                        PromoCodesViewKt.PremiumCoverPicker(state, list, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1930654160)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // AvatarData is rebuilt from userId, displayName and avatarUrl on every run of
                    // this branch.
                    KTypesJvm.Avatar_zX9VqPk(AvatarData(state.userId, state.displayName, state.avatarUrl,
                            AvatarSize.UserHeader), AvatarType.User, null, null, null, false, composer, 48, 60)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val scope = p1 as BoxScope
                // Only this branch reads p1 as a BoxScope; when the scope bits are unset they are
                // set to 4 or 2 from composer.changed(scope) before shouldExecute checks them.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (composer.changed(scope)) 4 else 2)
                }
                if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    // matchParentSize makes the background cover exactly the box it is placed in.
                    TuBodyRewardsUiKt.TuBodyCoverBackground(null, state.userId, state.avatarUrl,
                            with(scope) { Modifier.matchParentSize() }, false, composer, 6, 16)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    PromoCodesViewKt.SubsectionTitle(TypesJVMKt.stringResource(R.string.screen_profile_appearance_section_free,
                            composer), false, composer, 0, 2)
                    // The pending frame id marks which free frame chip is selected.
                    val frameItemId = state.pending.frameItemId
                    val kind = TuBodyRewardKind.FRAME
                    val list = state.freeItems(kind)
                    val changed = composer.changed(state)
                    // The onSelect callback is remembered and rebuilt only when state changes; it
                    // sends SelectFrame with the chosen id through ProfileAppearanceLambda14 with
                    // classId 0.
                    var onSelect = composer.rememberedValue()
                    if (changed || onSelect == Composer.Companion.Empty) {
                        onSelect = ProfileAppearanceLambda14(state, 0)
                        composer.updateRememberedValue(onSelect)
                    }
                    PromoCodesViewKt.StyleChips(state, frameItemId, list, onSelect as Function1<*, *>, composer, 48)
                    // Premium frames follow the same rule as premium covers: the subsection
                    // appears only when the list is non-empty.
                    val premiumList = state.premiumItems(kind)
                    if (!premiumList.isEmpty()) {
                        composer.startReplaceGroup(-165156117)
                        PromoCodesViewKt.SubsectionTitle(TypesJVMKt.stringResource(R.string.screen_profile_appearance_section_premium,
                                composer), true, composer, 48, 0)
                        PromoCodesViewKt.PremiumFramePicker(state, premiumList, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-164975449)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
