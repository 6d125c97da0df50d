package io.element.android.call.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.theme.ElementCallTheme

/**
 * The call screens' composables by their compiled names, for decompiled code that holds the
 * composer (the settings sheet's parts).
 */
internal object CallTileKt {
    /** A page of the settings sheet: its [title] as a heading over the scrolling [content]. */
    @JvmStatic
    fun ElementCallSettingsPage(title: String, content: ComposableLambdaImpl, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            SettingsPage(title) { content.invoke(currentComposer, 0) }
        }
    }

    /** A titled group of settings rows within a page. */
    @JvmStatic
    fun ElementCallSettingsSection(title: String, content: ComposableLambdaImpl, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            SettingsSection(title) { content.invoke(currentComposer, 0) }
        }
    }
}

@Composable
private fun SettingsPage(title: String, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = title,
            modifier = Modifier.semantics { heading() },
            color = ElementCallTheme.colors.textPrimary,
            style = ElementCallTheme.typography.bodyMdRegular,
        )
        content()
    }
}

@Composable
private fun SettingsSection(title: String, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = title,
            color = ElementCallTheme.colors.textSecondary,
            style = ElementCallTheme.typography.bodyXsMedium,
        )
        content()
    }
}
