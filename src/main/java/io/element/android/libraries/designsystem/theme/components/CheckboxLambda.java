/*
 * Serves three callbacks from one Function0 class and chooses the behavior by classId when invoke
 * runs. Branch 0 resets the shared state to false and reports the inverted flag. Branch 1 reports
 * true only when both the flag and the state's Boolean are true. Any other id, including the 2 set
 * by the second constructor, reports the state's String, trimmed, when the flag is true.
 */
package io.element.android.libraries.designsystem.theme.components;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class CheckboxLambda implements Function0 {
    public final int classId;
    public final boolean checked;
    public final Function1 function;
    public final MutableState state;

    public CheckboxLambda(Function1 function, boolean checked, MutableState state, int classId) {
        this.classId = classId;
        this.function = function;
        this.checked = checked;
        this.state = state;
    }

    public CheckboxLambda(boolean checked, Function1 function, MutableState state) {
        this.classId = 2;
        this.checked = checked;
        this.function = function;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int id = this.classId;
        boolean result = true;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        Function1 callback = this.function;
        boolean isChecked = this.checked;
        switch (id) {
            case 0:
                // State is cleared before the callback runs, so a callback that reads it sees
                // false.
                mutableState.setValue(Boolean.valueOf(false));
                callback.invoke(!isChecked);
                return unit;
            case 1:
                // Checked true with state true passes true, and any false input passes false. The
                // state must hold a non-null Boolean here, or the cast or the unboxing throws.
                callback.invoke(!isChecked || !((Boolean) mutableState.getValue()) ? false : result);
                return unit;
            default:
                // Only report the trimmed text when enabled
                if (isChecked) {
                    callback.invoke(StringsKt.trim(((String) mutableState.getValue())).toString());
                }
                return unit;
        }
    }
}
