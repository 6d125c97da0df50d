package androidx.compose.material3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * material3's sheet body `BottomSheet` by the compiled name that its restart lambda
 * (`BottomSheetKtLambda11`) calls: the drag handle and the content insets come as composable
 * lambdas, colours as packed longs, sizes as dp values; the back handler stays on, and the sheet
 * casts no shadow beyond its tonal elevation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
internal fun BottomSheet_jyqLk6I(
    modifier: Modifier,
    sheetState: SheetState,
    onDismissRequest: () -> Any?,
    sheetMaxWidth: Float,
    isDismissible: Boolean,
    dragHandle: (Any?, Any?) -> Any?,
    contentWindowInsets: (Any?, Any?) -> Any?,
    shape: Shape,
    containerColor: Long,
    contentColor: Long,
    tonalElevation: Float,
    content: Any,
    composer: Composer,
    changed: Int,
) {
    ComposeUpdater.call(composer) {
        BottomSheet(
            modifier,
            sheetState,
            { onDismissRequest() },
            sheetMaxWidth.dp,
            isDismissible,
            true,
            dragHandle as @Composable () -> Unit,
            contentWindowInsets as @Composable () -> WindowInsets,
            shape,
            Color(containerColor.toULong()),
            Color(contentColor.toULong()),
            tonalElevation.dp,
            0.dp,
            content as @Composable ColumnScope.() -> Unit,
        )
    }
}
