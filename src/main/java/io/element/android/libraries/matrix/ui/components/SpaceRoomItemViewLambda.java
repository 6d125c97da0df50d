/*
 * Captures the arguments of one of three composables and replays the call when Compose passes a
 * composer. Each constructor fixes $r8$classId: 0 leads to UserRowKt.SpaceRoomItemView, 1 to
 * RegexKtMerged.SwitchListItem, and 2 to PreferenceRowKt.DropdownTrailingContent. The eight slots
 * f$0 to f$7 are shared. Each constructor places its values in its own slot order, and invoke
 * casts them back per branch.
 */
package io.element.android.libraries.matrix.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import io.element.android.libraries.designsystem.components.list.ListItemContent;
import io.element.android.libraries.designsystem.components.preferences.DropdownOption;
import io.element.android.libraries.designsystem.components.preferences.PreferenceRowKt;
import io.element.android.libraries.designsystem.theme.components.ListItemStyle;
import io.element.android.libraries.matrix.api.spaces.SpaceRoom;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import io.element.android.x.merged.RegexKtMerged;

import kotlinx.collections.immutable.ImmutableList;

public final class SpaceRoomItemViewLambda implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ int $updateChangedFlags;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ boolean f$1;
    public final /* synthetic */ boolean f$2;
    public final /* synthetic */ Object f$3;
    public final /* synthetic */ Object f$4;
    public final /* synthetic */ Modifier f$5;
    public final /* synthetic */ Object f$6;
    public final /* synthetic */ Object f$7;

    public /* synthetic */ SpaceRoomItemViewLambda(SpaceRoom spaceRoom, boolean z, boolean z2, Function0 function0, Function0 function02, Modifier modifier, Function2 function2, Function2 function22, int i, int i2) {
        this.$r8$classId = 0;
        this.f$0 = spaceRoom;
        this.f$1 = z;
        this.f$2 = z2;
        this.f$3 = function0;
        this.f$4 = function02;
        this.f$5 = modifier;
        this.f$6 = function2;
        this.f$7 = function22;
        this.$updateChangedFlags = i2;
    }

    public SpaceRoomItemViewLambda(String str, boolean z, Function1 function1, Modifier modifier, String str2, ListItemContent listItemContent, boolean z2, ListItemStyle listItemStyle, int i, int i2) {
        this.$r8$classId = 1;
        this.f$0 = str;
        this.f$1 = z;
        // In this constructor f$3 holds a Function1 and f$4 the second string, which are different
        // kinds of value from what the first constructor stores there.
        this.f$3 = function1;
        this.f$5 = modifier;
        this.f$4 = str2;
        this.f$6 = listItemContent;
        this.f$2 = z2;
        this.f$7 = listItemStyle;
        this.$updateChangedFlags = i2;
    }

    /**
     * This constructor keeps one flags value. The default branch passes it, with its lowest bit
     * set, as DropdownTrailingContent's only flags argument.
     */
    public /* synthetic */ SpaceRoomItemViewLambda(DropdownOption dropdownOption, ImmutableList immutableList, boolean z, Function1 function1, Function1 function12, boolean z2, Modifier modifier, ImageVector imageVector, int i) {
        this.$r8$classId = 2;
        this.f$0 = dropdownOption;
        this.f$3 = immutableList;
        this.f$1 = z;
        this.f$4 = function1;
        this.f$6 = function12;
        this.f$2 = z2;
        this.f$5 = modifier;
        this.f$7 = imageVector;
        this.$updateChangedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        GapComposer composer = (GapComposer) obj;
        ((Integer) obj2).getClass();
        switch (this.$r8$classId) {
            case 0:
                // The first flags argument here is computed from the constant 24577 rather than
                // from stored state, so every replay of this branch passes the same value.
                // $updateChangedFlags goes second, as stored.
                UserRowKt.SpaceRoomItemView((SpaceRoom) this.f$0, this.f$1, this.f$2, (Function0) this.f$3, (Function0) this.f$4, this.f$5, (Function2) this.f$6, (Function2) this.f$7, composer, RecomposeScopeImplKt.updateChangedFlags(24577), this.$updateChangedFlags);
                return unit;
            case 1:
                // Likewise, the first flags argument is updateChangedFlags(1), a constant, and the
                // stored value is passed second.
                RegexKtMerged.SwitchListItem((String) this.f$0, this.f$1, (Function1) this.f$3, this.f$5, (String) this.f$4, (ListItemContent) this.f$6, this.f$2, (ListItemStyle) this.f$7, composer, RecomposeScopeImplKt.updateChangedFlags(1), this.$updateChangedFlags);
                return unit;
            default:
                // In this branch f$3 is the option list, f$4 and f$6 are the two callbacks, and
                // f$7 is the icon.
                PreferenceRowKt.DropdownTrailingContent((DropdownOption) this.f$0, (ImmutableList) this.f$3, this.f$1, (Function1) this.f$4, (Function1) this.f$6, this.f$2, this.f$5, (ImageVector) this.f$7, composer, RecomposeScopeImplKt.updateChangedFlags(this.$updateChangedFlags | 1));
                return unit;
        }
    }
}
