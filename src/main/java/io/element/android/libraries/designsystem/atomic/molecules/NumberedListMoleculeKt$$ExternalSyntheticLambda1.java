/*
 * Bundles three composable callbacks into one Function2, chosen by $r8$classId. Case 0 replays
 * NumberedListMoleculeKt.ItemNumber. Case 1 draws one padded line of primary-coloured text from a
 * formatted string resource. Any other id replays TimelineItemFileViewKt.RemainingCountOverlay. In
 * every case f$0 is a number; f$1 holds flags in the replay cases and a second format argument in
 * case 1.
 */
package io.element.android.libraries.designsystem.atomic.molecules;

import androidx.compose.foundation.layout.OffsetKtMerged;
import androidx.compose.ui.graphics.ColorKtMerged;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier.Companion;
import androidx.compose.ui.text.TextStyle;

import io.element.android.compound.theme.ElementTheme;
import io.element.android.compound.tokens.generated.TypographyTokens;
import io.element.android.features.messages.impl.timeline.components.event.TimelineItemFileViewKt;
import io.element.android.libraries.designsystem.theme.components.TextKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import io.element.android.x.merged.TypesJVMMerged;

import ua.tubody.messenger.R;

public final class NumberedListMoleculeKt$$ExternalSyntheticLambda1 implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ int f$0;
    public final /* synthetic */ int f$1;

    /**
     * The branch id comes in as the third argument, though it is stored first.
     */
    public /* synthetic */ NumberedListMoleculeKt$$ExternalSyntheticLambda1(int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.f$0 = i;
        this.f$1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        int i2 = this.f$1;
        int i3 = this.f$0;
        switch (i) {
            case 0:
                GapComposer composer = (GapComposer) obj;
                ((Integer) obj2).intValue();
                // Sets bit 0 of the stored flags, so stored flags of 4 go in as 5.
                NumberedListMoleculeKt.ItemNumber(i3, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return unit;
            case 1:
                GapComposer composer2 = (GapComposer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The first argument is false only when the low two bits of the flags equal 2. For
                // example, flags of 6 give 6 & 3 = 2.
                if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    Modifier padding = OffsetKtMerged.padding_VpY3zN4(Modifier.Companion, 16.0F, 8.0F);
                    // Formats the count string with f$0 first and f$1 second.
                    String stringResource = TypesJVMMerged.stringResource(R.string.screen_media_upload_preview_item_count, new Object[]{Integer.valueOf(i3), Integer.valueOf(i2)}, composer2);
                    ElementTheme.typography.getClass();
                    TextStyle fontBodyMdMedium = TypographyTokens.fontBodyMdMedium;
                    // Only the text, padding, colour and style are given; the other parameters get
                    // nulls, falses and zeros.
                    TextKt.Text_7emL0lc(stringResource, padding, ColorKtMerged.textPrimary(ElementTheme.getColors(composer2)), null, null, 0, false, 0, 0, null, fontBodyMdMedium, composer2, 48, 0, 2040);
                } else {
                    // Runs when shouldExecute returns false, so no new text is drawn.
                    composer2.skipToGroupEnd();
                }
                return unit;
            // Handles every id other than 0 and 1, with the same flag handling as case 0.
            default:
                GapComposer composer3 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                TimelineItemFileViewKt.RemainingCountOverlay(i3, composer3, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return unit;
        }
    }
}
