/*
 * Draws the top bar used while rooms are being picked for removal. The public entry point receives
 * an explicit Composer and passes ComposeUpdater.call a lambda that calls the private composable
 * content with its arguments. That content builds a TopAppBar: the title shows the pick count, the
 * close icon calls onCancel, and a destructive Remove button calls onRemove.
 */
package io.element.android.features.space.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import ua.tubody.messenger.R

/**
 * The space screen's top bar while rooms are being picked for removal: how many are picked, a
 * close button ([onCancel]) and the remove action ([onRemove]), enabled when [canRemove].
 * Called from code that holds the composer.
 */
fun ManageModeTopBar(
    selectedCount: Int,
    canRemove: Boolean,
    onCancel: () -> Unit,
    onRemove: () -> Unit,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
) {
    ComposeUpdater.call(composer) { ManageModeTopBarContent(selectedCount, canRemove, onCancel, onRemove, modifier) }
}

@Composable
private fun ManageModeTopBarContent(
    selectedCount: Int,
    canRemove: Boolean,
    onCancel: () -> Unit,
    onRemove: () -> Unit,
    modifier: Modifier,
) {
    // The title is a string resource formatted with selectedCount, so with 3 rooms picked it is
    // that string filled with 3. The Remove button is enabled only when canRemove is true;
    // SpaceView passes selectedRoomIds.isNotEmpty(), so with nothing picked the button is
    // disabled.
    TopAppBar(
        title = stringResource(R.string.screen_space_manage_selected_count, selectedCount),
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onCancel) {
                // The cancel string is the icon's content description, so accessibility services
                // announce the close button.
                Icon(painterResource(R.drawable.ic_compound_close), stringResource(R.string.action_cancel))
            }
        },
        actions = {
            TextButton(
                text = stringResource(R.string.action_remove),
                onClick = onRemove,
                enabled = canRemove,
                destructive = true,
            )
        },
    )
}
