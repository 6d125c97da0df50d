package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.gestures.snapTo
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * A sheet whose settling was interrupted can rest with its current value different from its
 * target and nothing moving it: the sheet is then put at its target.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UnstuckSheetStateEffect(sheetState: SheetState) {
    val draggableState = sheetState.anchoredDraggableState
    LaunchedEffect(sheetState.currentValue, sheetState.targetValue, draggableState.isAnimationRunning) {
        if (!draggableState.isAnimationRunning && sheetState.currentValue != sheetState.targetValue) {
            draggableState.snapTo(sheetState.targetValue)
        }
    }
}
