package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api

/** The grip at the top of a bottom sheet, by which it is dragged. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetDragHandle(modifier: Modifier = Modifier) {
    BottomSheetDefaults.DragHandle(modifier = modifier)
}

/** [BottomSheetDragHandle] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun BottomSheetDragHandle(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { BottomSheetDragHandle(modifier) }
}
