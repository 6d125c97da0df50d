package io.element.android.libraries.matrix.ui.components;

import androidx.compose.runtime.State;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.window.AndroidPopup_androidKt$SimpleStack$1$1$2;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyMap;

import kotlinx.collections.immutable.ImmutableList;

import org.jsoup.nodes.NodeUtils;

/**
 * Sizes one item of the selected-users row. The width is the first child's width plus trailing
 * spacing, and the height is the child's own height.
 */
public final class SelectedUsersRowMeasurePolicy implements MeasurePolicy {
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
        // Only the first measurable is used. An empty list throws from first, and extra children
        // are never measured or placed.
        Placeable placeable = ((Measurable) CollectionsKt.first(list)).measure_BRTryo0(j);
        // The last selected user gets no trailing spacing
        float floatValue = this.index == NodeUtils.getLastIndex(this.selectedUsers) ? 0.0f : ((Number) this.userSpacingDelegate.getValue()).floatValue();
        int height = placeable.height;
        // The spacing is added before truncating to int. For example, width 48 plus spacing 8.5
        // gives 56.
        return measureScope.layout((int) (((float) placeable.width) + floatValue), height, EmptyMap.INSTANCE, new AndroidPopup_androidKt$SimpleStack$1$1$2(placeable, 1));
    }
}
