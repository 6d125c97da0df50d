/*
 * Builds a settings screen on `Scaffold`: a top bar with the title and a back button, an optional
 * snackbar host, and the caller's rows in a column. The `onBackPressed` overload forwards to the
 * `onBackClick` one. It passes no snackbar host, so the empty default applies.
 */
package io.element.android.libraries.designsystem.components.preferences

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.TopAppBar

/** A settings screen: a top bar with [title] and a back button, then [content] in a scrolling column. */
@Composable
fun PreferencePage(
    title: String,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    snackbarHost: @Composable () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // The column applies the Scaffold's padding first, so the rows clear the top bar. It adds
    // `imePadding` next so the keyboard's inset is kept clear, and makes the column scroll last,
    // so the scroll area is the space left inside those paddings. The scroll state is remembered
    // here, so each page starts at the top.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = title,
                navigationIcon = { BackButton(onClick = onBackClick) },
            )
        },
        snackbarHost = snackbarHost,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .imePadding()
                .verticalScroll(rememberScrollState()),
            content = content,
        )
    }
}

/** The same page for callers that name the back action [onBackPressed]. */
@Composable
fun PreferencePage(
    title: String,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) = PreferencePage(title = title, onBackClick = onBackPressed, modifier = modifier, content = content)
