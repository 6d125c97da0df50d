/*
 * Stores the arguments of one of two composable calls and replays the call when given a composer.
 * The first constructor sets $r8$classId 0, which leads to UserRowKt.SpaceMembersView with a list,
 * an int and a modifier. The second sets 1, which leads to BundleCompatMerged.ViolationAlert with
 * a RoomMemberIdentityStateChange, two ints and a Function0. The untyped f$0 and f$2 slots are
 * cast back according to that id.
 */
package io.element.android.libraries.matrix.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.core.os.BundleCompatMerged;

import io.element.android.libraries.matrix.ui.room.RoomMemberIdentityStateChange;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.collections.immutable.ImmutableList;

public final class SpaceMembersViewLambda implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ int $updateChangedFlags;
    public final /* synthetic */ int $updateChangedFlags1;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ int f$1;
    public final /* synthetic */ Object f$2;

    public /* synthetic */ SpaceMembersViewLambda(ImmutableList immutableList, int i, Modifier modifier, int i2, int i3) {
        this.$r8$classId = 0;
        this.f$0 = immutableList;
        this.f$1 = i;
        this.f$2 = modifier;
        this.$updateChangedFlags = i2;
        this.$updateChangedFlags1 = i3;
    }

    public SpaceMembersViewLambda(RoomMemberIdentityStateChange roomMemberIdentityStateChange, int i, int i2, Function0 function0, int i3) {
        this.$r8$classId = 1;
        this.f$0 = roomMemberIdentityStateChange;
        this.f$1 = i;
        this.$updateChangedFlags = i2;
        this.f$2 = function0;
        this.$updateChangedFlags1 = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        GapComposer composer = (GapComposer) obj;
        ((Integer) obj2).getClass();
        switch (this.$r8$classId) {
            case 0:
                UserRowKt.SpaceMembersView((ImmutableList) this.f$0, this.f$1, (Modifier) this.f$2, composer, RecomposeScopeImplKt.updateChangedFlags(this.$updateChangedFlags | 1), this.$updateChangedFlags1);
                return unit;
            default:
                // Here $updateChangedFlags is passed as an ordinary argument of ViolationAlert.
                // Only $updateChangedFlags1 gets its lowest bit set and goes through
                // updateChangedFlags.
                BundleCompatMerged.ViolationAlert((RoomMemberIdentityStateChange) this.f$0, this.f$1, this.$updateChangedFlags, (Function0) this.f$2, composer, RecomposeScopeImplKt.updateChangedFlags(this.$updateChangedFlags1 | 1));
                return unit;
        }
    }
}
