/*
 * Holds the arguments of one MembersCountMolecule call so it can be replayed later. invoke takes a
 * GapComposer and an Integer flag value, checks only that the Integer is not null, and repeats the
 * call with the stored values.
 */
package io.element.android.libraries.designsystem.atomic.molecules;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.internal.TagsMerged;

public final class MembersCountMoleculeKt$$ExternalSyntheticLambda0 implements Function2 {
    public final /* synthetic */ int f$0;
    public final /* synthetic */ Modifier f$1;
    public final /* synthetic */ int f$2;
    public final /* synthetic */ int f$3;

    public /* synthetic */ MembersCountMoleculeKt$$ExternalSyntheticLambda0(int i, Modifier modifier, int i2, int i3) {
        this.f$0 = i;
        this.f$1 = modifier;
        this.f$2 = i2;
        this.f$3 = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        GapComposer composer = (GapComposer) obj;
        ((Integer) obj2).getClass();
        // Sets bit 0 of the stored flags before passing them to updateChangedFlags, so stored
        // flags of 6 go in as 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
        // The argument order differs from the constructor's: f$0, the flags, f$3, the composer,
        // and the Modifier last.
        TagsMerged.MembersCountMolecule(this.f$0, updateChangedFlags, this.f$3, composer, this.f$1);
        return Unit.INSTANCE;
    }
}
