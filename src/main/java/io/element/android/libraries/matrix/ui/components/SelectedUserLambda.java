/*
 * Binds a callback to a MatrixUser so that it can be run later with no arguments. With $r8$classId
 * 0 the callback receives the whole MatrixUser. With any other value it receives only the user's
 * userId, so the callback's parameter type must match what its id passes.
 */
package io.element.android.libraries.matrix.ui.components;

import io.element.android.libraries.matrix.api.core.UserId;
import io.element.android.libraries.matrix.api.user.MatrixUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectedUserLambda implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Function1 f$0;
    public final /* synthetic */ MatrixUser f$1;

    public /* synthetic */ SelectedUserLambda(Function1 function1, MatrixUser matrixUser, int i) {
        this.$r8$classId = i;
        this.f$0 = function1;
        this.f$1 = matrixUser;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.f$0.invoke(this.f$1);
                break;
            case 1:
                this.f$0.invoke(this.f$1.userId);
                break;
            case 2:
                this.f$0.invoke(this.f$1.userId);
                break;
            default:
                this.f$0.invoke(this.f$1.userId);
                break;
        }
        // Every branch returns Unit, so callers get no result from the callback.
        return Unit.INSTANCE;
    }
}
