/*
 * Measures one selected-user item and reports a layout that is wider than the item by a spacing
 * value. The item at the last index of selectedUsers gets no extra width. The spacing is read from
 * userSpacingDelegate on each measure pass rather than stored.
 */
package io.element.android.libraries.matrix.ui.components;

import androidx.compose.runtime.State;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.window.AndroidPopupSimpleStackMerged;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlinx.collections.immutable.ImmutableList;

public final class SelectedUsersRowMeasurePolicy extends RawConstraintsMeasurePolicy {
    public final int index;
    public final ImmutableList selectedUsers;
    public final State userSpacingDelegate;

    public SelectedUsersRowMeasurePolicy(int i, ImmutableList immutableList, State state) {
        this.index = i;
        this.selectedUsers = immutableList;
        this.userSpacingDelegate = state;
    }

    @Override // androidx.compose.ui.layout.MeasurePolicy
    public final MeasureResult measure_3p2s80s(MeasureScope measureScope, List list, long j) {
        // Only the first measurable is measured, with the incoming constraints j; any further
        // children are ignored.
        Placeable placeable = RawConstraintsMeasurePolicy.measure_BRTryo0((Measurable) CollectionsKt.first(list), j);
        // The last selected user gets no trailing spacing
        float floatValue = this.index == CollectionsKt.getLastIndex(this.selectedUsers) ? 0.0f : ((Number) this.userSpacingDelegate.getValue()).floatValue();
        int height = placeable.getHeight();
        // Example: a 40 px item with 8 px spacing reports width 48. The float sum is truncated
        // toward zero, so 40 + 7.6 gives 47.
        return measureScope.layout((int) (((float) placeable.getWidth()) + floatValue), height, MapsKt.emptyMap(), new AndroidPopupSimpleStackMerged(placeable, 1));
    }
}
