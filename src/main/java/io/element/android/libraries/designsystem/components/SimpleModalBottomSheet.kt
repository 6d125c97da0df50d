package io.element.android.libraries.designsystem.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.ModalBottomSheet
import io.element.android.libraries.designsystem.theme.components.Text

/** A bottom sheet with a [title] over its [content]; dismissing it calls [onDismiss]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SimpleModalBottomSheet(title: String, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            Text(text = title, style = ElementTheme.typography.fontHeadingSmMedium)
            content()
        }
    }
}

/** [SimpleModalBottomSheet] called with its changed mask and the composer first, as the compiled restart lambda does. */
fun SimpleModalBottomSheet(changed: Int, composer: Composer, content: ComposableLambda, title: String, onDismiss: () -> Unit) =
    ComposeUpdater.call(composer) { SimpleModalBottomSheet(title, onDismiss) { content.invoke(currentComposer, 0) } }
