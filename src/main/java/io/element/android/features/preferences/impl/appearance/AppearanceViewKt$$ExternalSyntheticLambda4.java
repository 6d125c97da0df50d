/*
 * Draws the body of the appearance screen as a column-scoped composable: a header section, the
 * theme picker, then chat, colors, motion and an untitled last section. The captured
 * AppearanceState supplies the selected theme, the list of modes and the event sink. Picking a
 * theme segment sends its index through a remembered callback, which maps it back to a mode and
 * emits SetThemeMode.
 */
package io.element.android.features.preferences.impl.appearance;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.runtime.Composer.Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import coil3.decode.DecodeUtils;
import coil3.decode.DecodeUtils$$ExternalSyntheticBUOutline0;

import com.squareup.moshi.JsonReader$Token$EnumUnboxingLocalUtility;

import io.element.android.features.preferences.impl.premium.PremiumIcons;
import io.element.android.features.preferences.impl.premium.PremiumSegment;
import io.element.android.features.preferences.impl.premium.TuBodyPremiumPageKt;
import io.element.android.features.preferences.impl.vpn.TuBodyVpnViewKt$$ExternalSyntheticLambda1;
import io.element.android.libraries.designsystem.theme.TuBodyThemeMode;
import io.element.android.libraries.matrix.ui.components.SpaceHeaderViewKt$$ExternalSyntheticLambda0;
import io.element.android.libraries.preferences.api.store.AppearancePreferences;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.reflect.TypesJVMKt;

import kotlinx.collections.immutable.ImmutableList;

import ua.tubody.messenger.R;

public final class AppearanceViewKt$$ExternalSyntheticLambda4 implements Function3 {
    /**
     * f$0 is the screen state and f$1 its appearance preferences. f$2 is an int passed on to the
     * header and chat sections. f$3 to f$6 are MutableStates handed to the later sections.
     */
    public final /* synthetic */ AppearanceState f$0;
    public final /* synthetic */ AppearancePreferences f$1;
    public final /* synthetic */ int f$2;
    public final /* synthetic */ MutableState f$3;
    public final /* synthetic */ MutableState f$4;
    public final /* synthetic */ MutableState f$5;
    public final /* synthetic */ MutableState f$6;

    public /* synthetic */ AppearanceViewKt$$ExternalSyntheticLambda4(AppearanceState appearanceState, AppearancePreferences appearancePreferences, int i, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.f$0 = appearanceState;
        this.f$1 = appearancePreferences;
        this.f$2 = i;
        this.f$3 = mutableState;
        this.f$4 = mutableState2;
        this.f$5 = mutableState3;
        this.f$6 = mutableState4;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        AppearanceState appearanceState = this.f$0;
        TuBodyThemeMode tuBodyThemeMode = appearanceState.getThemeMode();
        ColumnScopeInstance columnScope = (ColumnScopeInstance) scopeArg;
        GapComposer composer = (GapComposer) composerArg;
        int intValue = (Integer) changedArg;
        columnScope.getClass();
        // Runs the body unless the caller reports the scope unchanged (flags & 17 == 16) without
        // the force bit 1; otherwise skipToGroupEnd keeps the previous output.
        if (composer.shouldExecute(intValue & 1, (intValue & 17) != 16)) {
            // Default mask 15 leaves the first four parameters, title included, at their defaults,
            // so only the content lambda is given. rememberComposableLambda keys each section body
            // with a fixed number, so the same lambda instance is reused across recompositions.
            TuBodyPremiumPageKt.PremiumSection(null, null, null, false, Expect_jvmKt.rememberComposableLambda(855706359, true, new SpaceHeaderViewKt$$ExternalSyntheticLambda0(this.f$1, appearanceState, this.f$2, 2), composer), composer, 24576, 15);
            String stringResource = TypesJVMKt.stringResource(R.string.screen_appearance_theme, composer);
            ImmutableList immutableList = appearanceState.getThemeModes();
            // The hint follows the selected mode's ordinal: 0 picks the light hint, 1 the dark
            // hint and 2 the auto hint.
            int ordinal = tuBodyThemeMode.ordinal();
            int hintRes;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        DecodeUtils$$ExternalSyntheticBUOutline0.m_2();
                        return null;
                    }
                    hintRes = R.string.screen_appearance_mode_auto_hint;
                } else {
                    hintRes = R.string.screen_appearance_mode_dark_hint;
                }
            } else {
                hintRes = R.string.screen_appearance_mode_light_hint;
            }
            TuBodyPremiumPageKt.PremiumSectionTitle(0, 4, composer, null, stringResource, TypesJVMKt.stringResource(hintRes, composer));
            // The list is built inside its own replaceable group, and each mode's branch opens a
            // separately keyed group. This keeps the light, dark and auto branches from
            // misaligning each other's remembered slots as the taken branches vary.
            composer.startReplaceGroup(-924560166);
            Iterable<TuBodyThemeMode> iterable = immutableList;
            // Capacity is the list's size when it is a collection, else 10.
            ArrayList arrayList = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, 10));
            // One PremiumSegment is made per mode, in list order, so segment i stands for
            // getThemeModes().get(i).
            for (TuBodyThemeMode tuBodyThemeMode2 : iterable) {
                int ordinal2 = tuBodyThemeMode2.ordinal();
                if (ordinal2 != 0) {
                    if (ordinal2 != 1) {
                        if (ordinal2 != 2) {
                            throw JsonReader$Token$EnumUnboxingLocalUtility.m(-1802336591, composer, false);
                        }
                        composer.startReplaceGroup(-1802327851);
                        arrayList.add(new PremiumSegment(TypesJVMKt.stringResource(R.string.screen_appearance_mode_auto, composer), DecodeUtils.vectorResource(R.drawable.ic_compound_time, composer, 6)));
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(-1802331783);
                        arrayList.add(new PremiumSegment(TypesJVMKt.stringResource(R.string.screen_appearance_mode_dark, composer), DecodeUtils.vectorResource(R.drawable.ic_compound_dark_mode, composer, 6)));
                        composer.end(false);
                    }
                } else {
                    composer.startReplaceGroup(-1802335502);
                    arrayList.add(new PremiumSegment(TypesJVMKt.stringResource(R.string.screen_appearance_mode_light, composer), (ImageVector) PremiumIcons.Sun$delegate.getValue()));
                    composer.end(false);
                }
            }
            composer.end(false);
            // This is the selected index for the control; with the list Light, Dark, Auto and Dark
            // selected, it is 1. A mode missing from the list gives -1.
            int indexOf = immutableList.indexOf(tuBodyThemeMode);
            boolean changedInstance = composer.changedInstance(appearanceState);
            Object rememberedValue = composer.rememberedValue();
            // The index callback is rebuilt only when a new state instance arrives, so it reads
            // the current state's mode list and sink.
            if (changedInstance || rememberedValue == Composer$Companion.Empty) {
                rememberedValue = new AppearanceViewKt$$ExternalSyntheticLambda7(appearanceState, 0);
                composer.updateRememberedValue(rememberedValue);
            }
            TuBodyPremiumPageKt.PremiumSegmentedControl(arrayList, indexOf, (Function1) rememberedValue, null, composer, 0);
            // Default mask 13 clears bit 1, so the title passed here is used, whereas 15 elsewhere
            // means no title.
            TuBodyPremiumPageKt.PremiumSection(null, TypesJVMKt.stringResource(R.string.screen_appearance_section_chat, composer), null, false, Expect_jvmKt.rememberComposableLambda(-1240472416, true, new SpaceHeaderViewKt$$ExternalSyntheticLambda0(appearanceState, this.f$2, this.f$3, 3), composer), composer, 24576, 13);
            String stringResource2 = TypesJVMKt.stringResource(R.string.screen_appearance_section_colors, composer);
            // The colors body gets f$4, f$5 and f$6, while the last section below gets f$5, f$3
            // and f$6, so f$5 and f$6 reach both.
            AppearanceViewKt$$ExternalSyntheticLambda9 colorsLambda = new AppearanceViewKt$$ExternalSyntheticLambda9(this.f$4, this.f$5, this.f$6, appearanceState, 0);
            TuBodyPremiumPageKt.PremiumSection(null, stringResource2, null, false, Expect_jvmKt.rememberComposableLambda(-1667742145, true, colorsLambda, composer), composer, 24576, 13);
            TuBodyPremiumPageKt.PremiumSection(null, TypesJVMKt.stringResource(R.string.screen_appearance_section_motion, composer), null, false, Expect_jvmKt.rememberComposableLambda(-2095011874, true, new TuBodyVpnViewKt$$ExternalSyntheticLambda1(15, appearanceState), composer), composer, 24576, 13);
            TuBodyPremiumPageKt.PremiumSection(null, null, null, false, Expect_jvmKt.rememberComposableLambda(1772685693, true, new AppearanceViewKt$$ExternalSyntheticLambda9(this.f$5, this.f$3, this.f$6, appearanceState, 1), composer), composer, 24576, 15);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
