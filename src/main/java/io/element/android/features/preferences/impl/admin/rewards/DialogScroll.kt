package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The scrolling body of a rewards dialog: it takes the room the dialog has left (weight without
 * fill), so long forms scroll inside the dialog instead of overflowing it.
 */
@Composable
internal fun ColumnScope.DialogScroll(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .weight(1f, fill = false)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/** [DialogScroll] by its compiled form, for the restart lambda that holds the composer. */
internal fun DialogScroll(instance: ColumnScopeInstance, impl: ComposableLambdaImpl, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) {
        with(instance as ColumnScope) {
            DialogScroll { impl.invoke(this, currentComposer, 0) }
        }
    }
}
