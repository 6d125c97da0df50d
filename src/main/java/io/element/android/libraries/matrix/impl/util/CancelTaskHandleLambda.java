/*
 * Wraps a TaskHandle in a no-argument function that cancels and destroys that handle when invoked,
 * then returns Unit. The $r8$classId given to the constructor picks the branch. Only branch 0
 * checks the handle for null first; every other value passes it straight to cancelAndDestroy.
 */
package io.element.android.libraries.matrix.impl.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import io.element.android.libraries.matrix.impl.util.TaskHandleKt;

import org.gallarel.rustcomponents.sdk.TaskHandle;

public final class CancelTaskHandleLambda implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final TaskHandle taskHandle;

    public /* synthetic */ CancelTaskHandleLambda(TaskHandle taskHandle, int i) {
        this.$r8$classId = i;
        this.taskHandle = taskHandle;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        TaskHandle taskHandle = this.taskHandle;
        Unit unit = Unit.INSTANCE;
        switch (this.$r8$classId) {
            case 0:
                // Branch 0 accepts a missing handle, so invoking it with null does nothing and
                // still returns Unit.
                if (taskHandle != null) {
                    TaskHandleKt.cancelAndDestroy(taskHandle);
                }
                return unit;
            case 1:
                TaskHandleKt.cancelAndDestroy(taskHandle);
                return unit;
            case 2:
                TaskHandleKt.cancelAndDestroy(taskHandle);
                return unit;
            default:
                TaskHandleKt.cancelAndDestroy(taskHandle);
                return unit;
        }
    }
}
