/*
 * Draws two section bodies for the appearance screen, chosen by $r8$classId. Id 0 is the colors
 * section: a row that reveals extra content below it while f$0 holds true. Any other id is the
 * reset-all row. Both skip their work when Compose reports nothing changed, and both remember
 * their click handlers, so a new handler is made only when a captured input changes.
 */
package io.element.android.features.preferences.impl.appearance;

import androidx.compose.animation.CrossfadeKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.runtime.Composer.Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.GapComposer$$ExternalSyntheticLambda0;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import coil3.decode.DecodeUtils;

import io.element.android.call.ui.ElementCallScreenKt$$ExternalSyntheticLambda3;
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnViewKt$$ExternalSyntheticLambda1;
import io.element.android.features.preferences.impl.premium.TuBodyPremiumPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.reflect.TypesJVMKt;

import org.maplibre.compose.map.MapRuntimeKt$$ExternalSyntheticLambda0;

import ua.tubody.messenger.R;

public final class AppearanceViewKt$$ExternalSyntheticLambda9 implements Function3 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MutableState f$0;
    public final /* synthetic */ MutableState f$1;
    public final /* synthetic */ MutableState f$2;
    public final /* synthetic */ AppearanceState f$3;

    public /* synthetic */ AppearanceViewKt$$ExternalSyntheticLambda9(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, AppearanceState appearanceState, int i) {
        this.$r8$classId = i;
        this.f$0 = mutableState;
        this.f$1 = mutableState2;
        this.f$2 = mutableState3;
        this.f$3 = appearanceState;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        // This is the empty-slot marker, compared with rememberedValue to tell a first composition
        // from a later one.
        NeverEqualPolicy empty = Composer$Companion.Empty;
        switch (this.$r8$classId) {
            case 0:
                ColumnScopeInstance columnScope = (ColumnScopeInstance) scopeArg;
                GapComposer composer = (GapComposer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                columnScope.getClass();
                // When the caller leaves the scope's flag bits (mask 6) empty, the composer is
                // asked directly: 4 means the scope changed, 2 that it is the same.
                int changed = (intValue & 6) == 0 ? intValue | (composer.changed(columnScope) ? 4 : 2) : intValue;
                // The body is skipped only when the flags under mask 19 equal 18, meaning nothing
                // changed and no rerun is forced.
                if (composer.shouldExecute(changed & 1, (changed & 19) != 18)) {
                    ImageVector vectorResource = DecodeUtils.vectorResource(R.drawable.ic_compound_chat, composer, 6);
                    String stringResource3 = TypesJVMKt.stringResource(R.string.screen_appearance_section_colors_row, composer);
                    String stringResource4 = TypesJVMKt.stringResource(R.string.screen_appearance_section_colors_hint, composer);
                    MutableState mutableState = this.f$0;
                    boolean changed2 = composer.changed(mutableState);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed2 || rememberedValue == empty) {
                        // The click handler captures f$0 and is rebuilt only when that state
                        // object changes.
                        rememberedValue = new AdminVpnViewKt$$ExternalSyntheticLambda1(19, mutableState);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // The same f$0 state is passed to the row's trailing content, so the row and
                    // its trailing slot read one value.
                    TuBodyPremiumPageKt.PremiumRow_lmFMXvc(vectorResource, stringResource3, null, stringResource4, 0, (Function0) rememberedValue, false, 0L, Expect_jvmKt.rememberComposableLambda(1349239463, true, new MapRuntimeKt$$ExternalSyntheticLambda0(mutableState, 10, (byte) 0), composer), composer, 100663296, 212);
                    // Visibility reads f$0 on every pass, so a change to it recomposes this body
                    // and animates the extra content in or out. changed & 14 forwards the scope's
                    // flag bits, and the content gets f$1, f$2 and the screen state.
                    CrossfadeKt.AnimatedVisibility(columnScope, ((Boolean) mutableState.getValue()).booleanValue(), null, null, null, null, Expect_jvmKt.rememberComposableLambda(428905575, true, new ElementCallScreenKt$$ExternalSyntheticLambda3(this.f$1, this.f$2, this.f$3, 29), composer), composer, (changed & 14) | 1572864, 30);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                ColumnScopeInstance columnScope2 = (ColumnScopeInstance) scopeArg;
                GapComposer composer2 = (GapComposer) composerArg;
                int intValue2 = ((Integer) changedArg).intValue();
                columnScope2.getClass();
                if (composer2.shouldExecute(intValue2 & 1, (intValue2 & 17) != 16)) {
                    ImageVector vectorResource2 = DecodeUtils.vectorResource(R.drawable.ic_compound_restart, composer2, 6);
                    String stringResource5 = TypesJVMKt.stringResource(R.string.screen_appearance_reset_all, composer2);
                    String stringResource6 = TypesJVMKt.stringResource(R.string.screen_appearance_reset_all_hint, composer2);
                    MutableState mutableState2 = this.f$0;
                    boolean changed3 = composer2.changed(mutableState2);
                    MutableState mutableState3 = this.f$1;
                    boolean changed4 = changed3 | composer2.changed(mutableState3);
                    MutableState mutableState4 = this.f$2;
                    boolean changed5 = changed4 | composer2.changed(mutableState4);
                    AppearanceState appearanceState = this.f$3;
                    // The reset handler depends on all three MutableStates and the screen state,
                    // so a change in any of them produces a fresh handler.
                    boolean changedInstance = composer2.changedInstance(appearanceState) | changed5;
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (changedInstance || rememberedValue2 == empty) {
                        rememberedValue2 = new GapComposer$$ExternalSyntheticLambda0(appearanceState, mutableState2, mutableState3, mutableState4, 18);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    // Default mask 468, versus 212 in the colors row, adds 256 (bit 8), so the
                    // ninth parameter, the trailing content, falls back to its default here
                    // instead of taking the null passed.
                    TuBodyPremiumPageKt.PremiumRow_lmFMXvc(vectorResource2, stringResource5, null, stringResource6, 0, (Function0) rememberedValue2, false, 0L, null, composer2, 0, 468);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
