package io.element.android.libraries.designsystem.theme.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Hides [sheetState] in [coroutineScope], then runs [then] once the sheet is hidden. */
@OptIn(ExperimentalMaterial3Api::class)
fun hide(sheetState: SheetState, coroutineScope: CoroutineScope, then: suspend () -> Unit) {
    coroutineScope.launch {
        sheetState.hide()
        then()
    }
}
