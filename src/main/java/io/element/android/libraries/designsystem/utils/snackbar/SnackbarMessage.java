/*
 * Holds one snackbar request: a string resource id, a short display duration, a random id, a
 * display flag and an action. Each constructor call makes a new id and a fresh flag. Two messages
 * for the same resource are therefore still distinct, which lets an effect keyed on the id rerun
 * for a repeated message.
 */
package io.element.android.libraries.designsystem.utils.snackbar;

import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;
import androidx.compose.material3.SnackbarDuration;

import io.element.android.libraries.designsystem.theme.TuBodyLiquidKt$$ExternalSyntheticLambda1;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

public final class SnackbarMessage
{
    public final int messageResId;
    public final SnackbarDuration duration;
    /**
     * AtomicBoolean does not override equals or hashCode, so equality and hashing here depend on
     * which flag object is held, not on its value.
     */
    public final AtomicBoolean isDisplayed;
    public final long id;
    public final Function0 action;
    
    public SnackbarMessage(final int messageResId) {
        final AtomicBoolean isDisplayed = new AtomicBoolean(false);
        // Random 64-bit id; two messages can get equal ids, but that is very unlikely.
        final long nextLong = Random.Default.nextLong();
        final TuBodyLiquidKt$$ExternalSyntheticLambda1 defaultAction = new TuBodyLiquidKt$$ExternalSyntheticLambda1(18);
        this.messageResId = messageResId;
        this.duration = SnackbarDuration.Short;
        this.isDisplayed = isDisplayed;
        this.id = nextLong;
        this.action = defaultAction;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof SnackbarMessage && this.messageResId == ((SnackbarMessage)o).messageResId && this.duration == ((SnackbarMessage)o).duration && this.isDisplayed.equals(((SnackbarMessage)o).isDisplayed) && this.id == ((SnackbarMessage)o).id && this.action.equals(((SnackbarMessage)o).action));
    }
    
    @Override
    public final int hashCode() {
        int n = Integer.hashCode(this.messageResId) * 31;
        // 961 = 31 * 31: the always-null action resource id contributes 0
        int withDuration = (this.duration.hashCode() + n) * 961;
        int withId = MutableObjectList$$ExternalSyntheticOutline0.m((this.isDisplayed.hashCode() + withDuration) * 31, 31, this.id);
        return this.action.hashCode() + withId;
    }
    
    @Override
    public final String toString() {
        // actionResId is always printed as null.
        return "SnackbarMessage(messageResId=" + this.messageResId + ", duration=" + this.duration + ", actionResId=null, isDisplayed=" + this.isDisplayed + ", id=" + this.id + ", action=" + this.action + ")";
    }
}
