/*
 * Holds the arguments for one of two list-item composables and calls it again when Compose
 * supplies a composer. $r8$classId 0 comes from the first constructor and leads to
 * UserRowKt.SpaceRoomItemScaffold. The value 1 comes from the second constructor and leads to
 * ManageAuthorizedSpacesViewKt.CheckableSpaceListItem. Slots shared by both constructors hold
 * different types in each, so each branch casts them back.
 */
package io.element.android.libraries.matrix.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesViewKt;
import io.element.android.libraries.designsystem.components.avatar.AvatarData;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.collections.immutable.ImmutableList;

public final class SpaceRoomItemScaffoldLambda implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ int $updateChangedFlags;
    public final /* synthetic */ AvatarData f$0;
    public final /* synthetic */ boolean f$1;
    /**
     * f$2, f$5 and f$6 are typed broadly so that either constructor can fill them. For id 0 they
     * hold a list, a Function2 and a composable lambda; for id 1 they hold two strings and a
     * Function1.
     */
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ boolean f$3;
    public final /* synthetic */ Modifier f$4;
    public final /* synthetic */ Object f$5;
    public final /* synthetic */ Function f$6;

    public /* synthetic */ SpaceRoomItemScaffoldLambda(AvatarData avatarData, boolean z, ImmutableList immutableList, boolean z2, Modifier modifier, Function2 function2, ComposableLambdaImpl composableLambdaImpl, int i) {
        this.$r8$classId = 0;
        this.f$0 = avatarData;
        this.f$1 = z;
        this.f$2 = immutableList;
        this.f$3 = z2;
        this.f$4 = modifier;
        this.f$5 = function2;
        this.f$6 = composableLambdaImpl;
        this.$updateChangedFlags = i;
    }

    /**
     * Slots are filled out of parameter order. The default branch reads them back in the order
     * CheckableSpaceListItem expects: f$2, f$5, f$0, f$1, f$6, f$4, f$3.
     */
    public SpaceRoomItemScaffoldLambda(String str, String str2, AvatarData avatarData, boolean z, Function1 function1, Modifier modifier, boolean z2, int i) {
        this.$r8$classId = 1;
        this.f$2 = str;
        this.f$5 = str2;
        this.f$0 = avatarData;
        this.f$1 = z;
        this.f$6 = function1;
        this.f$4 = modifier;
        this.f$3 = z2;
        this.$updateChangedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        GapComposer composer = (GapComposer) obj;
        ((Integer) obj2).getClass();
        switch (this.$r8$classId) {
            case 0:
                // Only one flags value is kept, so both branches pass it with the lowest bit set
                // and give no second flags argument.
                UserRowKt.SpaceRoomItemScaffold(this.f$0, this.f$1, (ImmutableList) this.f$2, this.f$3, this.f$4, (Function2) this.f$5, (ComposableLambdaImpl) this.f$6, composer, RecomposeScopeImplKt.updateChangedFlags(this.$updateChangedFlags | 1));
                return unit;
            default:
                ManageAuthorizedSpacesViewKt.CheckableSpaceListItem((String) this.f$2, (String) this.f$5, this.f$0, this.f$1, (Function1) this.f$6, this.f$4, this.f$3, composer, RecomposeScopeImplKt.updateChangedFlags(this.$updateChangedFlags | 1));
                return unit;
        }
    }
}
