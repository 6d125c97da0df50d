package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** While the keyboard shows, a visible sheet that can open fully does, so that the keyboard covers none of it. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun ExpandSheetWhenImeIsVisible(state: SheetState) {
    val imeVisible = WindowInsets.isImeVisible
    LaunchedEffect(imeVisible) {
        if (imeVisible && state.isVisible && state.hasExpandedState && state.currentValue != SheetValue.Expanded) {
            state.expand()
        }
    }
}
