/*
 * Holds the arguments for one of two composable calls and replays that call when Compose invokes
 * it with a composer and a flags integer. The constructor used fixes $r8$classId. The first
 * constructor sets 0, which leads to UserRowKt.MatrixUserRow_hGBTI10. The second sets 1, which
 * leads to TuBodyPremiumMainUiKt.TuBodyGlowPlusButton_hGBTI10. Fields f$0, f$2 and f$4 are untyped
 * slots whose meaning depends on that id, so each branch casts them back to the types its
 * constructor stored.
 */
package io.element.android.libraries.matrix.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import io.element.android.libraries.designsystem.components.avatar.AvatarSize;
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumMainUiKt;
import io.element.android.libraries.matrix.api.user.MatrixUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MatrixUserRowLambda implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ int $updateChangedFlags;
    public final /* synthetic */ int $updateChangedFlags1;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ Object f$4;
    public final /* synthetic */ Modifier f$1;
    public final /* synthetic */ float f$3;

    public /* synthetic */ MatrixUserRowLambda(MatrixUser matrixUser, Modifier modifier, AvatarSize avatarSize, float f, Function2 function2, int i, int i2) {
        this.$r8$classId = 0;
        this.f$0 = matrixUser;
        this.f$1 = modifier;
        this.f$2 = avatarSize;
        this.f$3 = f;
        this.f$4 = function2;
        this.$updateChangedFlags1 = i;
        this.$updateChangedFlags = i2;
    }

    /**
     * Here f$2 holds the click callback, not an avatar size. The default branch passes it before
     * the modifier to match the button's parameter order.
     */
    public MatrixUserRowLambda(String str, Function0 function0, Modifier modifier, float f, ImageVector imageVector, int i, int i2) {
        this.$r8$classId = 1;
        this.f$0 = str;
        this.f$2 = function0;
        this.f$1 = modifier;
        this.f$3 = f;
        this.f$4 = imageVector;
        this.$updateChangedFlags1 = i;
        this.$updateChangedFlags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        ((Integer) obj2).getClass();
        switch (this.$r8$classId) {
            case 0:
                // ORing 1 into the stored flags sets their lowest bit before updateChangedFlags
                // adjusts them. The second flags value is passed through as stored.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$updateChangedFlags1 | 1);
                UserRowKt.MatrixUserRow_hGBTI10((MatrixUser) this.f$0, this.f$1, (AvatarSize) this.f$2, this.f$3, (Function2) this.f$4, (GapComposer) obj, updateChangedFlags, this.$updateChangedFlags);
                return unit;
            default:
                TuBodyPremiumMainUiKt.TuBodyGlowPlusButton_hGBTI10((String) this.f$0, (Function0) this.f$2, this.f$1, this.f$3, (ImageVector) this.f$4, (GapComposer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$updateChangedFlags1 | 1), this.$updateChangedFlags);
                return unit;
        }
    }
}
