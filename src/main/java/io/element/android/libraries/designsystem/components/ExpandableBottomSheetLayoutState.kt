package io.element.android.libraries.designsystem.components

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Where an expandable bottom sheet stands; its layout updates it while the sheet is dragged. */
@Stable
class ExpandableBottomSheetLayoutState {
    enum class Position { COLLAPSED, DRAGGING, EXPANDED }

    var internalPosition: Position by mutableStateOf(Position.COLLAPSED)
}
