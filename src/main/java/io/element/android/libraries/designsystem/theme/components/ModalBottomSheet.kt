/*
 * Shows the material3 modal bottom sheet with the canvas colour as its container and passes
 * everything else through unchanged.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.compound.theme.ElementTheme

/** A bottom sheet over the screen, in the theme's canvas colour; [onDismissRequest] when swiped away. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    content: @Composable ColumnScope.() -> Unit,
) {
    // The state defaults to rememberModalBottomSheetState(), which only this call sees. To close
    // the sheet from code, for example through hide() with a coroutine scope, the caller has to
    // create and pass in its own SheetState.
    androidx.compose.material3.ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = ElementTheme.colors.bgCanvasDefault,
        content = content,
    )
}
