/*
 * Captures a list, a modifier and two int values so that a composable can be called again later
 * with a composer. $r8$classId 0, set by the first constructor, leads to
 * UserRowKt.SpaceMembersWithAvatar. The value 1, set by the second constructor, leads to
 * InternalPushServiceConnectionEventMessageMerged.NumberedListOrganism. Both constructors take the
 * same kinds of values and differ only in parameter order, so the position of the Modifier
 * argument decides which composable runs.
 */
package io.element.android.libraries.matrix.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.collections.immutable.ImmutableList;

import org.unifiedpush.android.connector.internal.InternalPushServiceConnectionEventMessageMerged;

public final class SpaceMembersListLambda implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ int $updateChangedFlags;
    public final /* synthetic */ int $updateChangedFlags1;
    public final /* synthetic */ ImmutableList f$0;
    public final /* synthetic */ Modifier f$2;

    public /* synthetic */ SpaceMembersListLambda(ImmutableList immutableList, int i, Modifier modifier, int i2) {
        this.$r8$classId = 0;
        this.f$0 = immutableList;
        this.$updateChangedFlags = i;
        this.f$2 = modifier;
        this.$updateChangedFlags1 = i2;
    }

    public /* synthetic */ SpaceMembersListLambda(ImmutableList immutableList, Modifier modifier, int i, int i2) {
        this.$r8$classId = 1;
        this.f$0 = immutableList;
        this.f$2 = modifier;
        this.$updateChangedFlags = i;
        this.$updateChangedFlags1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        GapComposer composer = (GapComposer) obj;
        ((Integer) obj2).getClass();
        // Branch 0 sets the lowest bit on $updateChangedFlags1 and passes $updateChangedFlags as
        // stored. The default branch does the reverse, so the two fields play different roles
        // depending on which constructor filled them.
        switch (this.$r8$classId) {
            case 0:
                UserRowKt.SpaceMembersWithAvatar(this.$updateChangedFlags, RecomposeScopeImplKt.updateChangedFlags(this.$updateChangedFlags1 | 1), composer, this.f$2, this.f$0);
                return unit;
            default:
                InternalPushServiceConnectionEventMessageMerged.NumberedListOrganism(RecomposeScopeImplKt.updateChangedFlags(this.$updateChangedFlags | 1), this.$updateChangedFlags1, composer, this.f$2, this.f$0);
                return unit;
        }
    }
}
