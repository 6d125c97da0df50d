/*
 * An immutable snapshot of a user's rewards, made of an appearance, a selection and a history
 * list, with value equality over all three fields. The constructor checks only history for null,
 * but equals and hashCode call methods on every field. So all three fields must in practice be
 * non-null.
 */
package io.element.android.libraries.matrix.api.rewards;

import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TuBodyOwnRewards {
    public final TuBodyAppearance appearance;
    /**
     * The history list is stored as the same list reference the caller passed in, so any later
     * change the caller makes to that list is seen through this field.
     */
    public final List history;
    public final TuBodyAppearanceSelection selection;

    public TuBodyOwnRewards(TuBodyAppearance tuBodyAppearance, TuBodyAppearanceSelection tuBodyAppearanceSelection, List list) {
        Intrinsics.checkNotNullParameter(list, "history");
        this.appearance = tuBodyAppearance;
        this.selection = tuBodyAppearanceSelection;
        this.history = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TuBodyOwnRewards) {
            TuBodyOwnRewards tuBodyOwnRewards = (TuBodyOwnRewards) obj;
            if (this.appearance.equals(tuBodyOwnRewards.appearance) && this.selection.equals(tuBodyOwnRewards.selection) && this.history.equals(tuBodyOwnRewards.history)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Folds the fields as ((appearance*31 + selection)*31 + history); for example, hashes of
        // 1, 2 and 3 give (31+2)*31+3 = 1026.
        return this.history.hashCode() + ((this.selection.hashCode() + (this.appearance.hashCode() * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyOwnRewards(appearance=");
        sb.append(this.appearance);
        sb.append(", selection=");
        sb.append(this.selection);
        sb.append(", history=");
        return MutableObjectList$$ExternalSyntheticOutline0.m(sb, this.history, ")");
    }
}
