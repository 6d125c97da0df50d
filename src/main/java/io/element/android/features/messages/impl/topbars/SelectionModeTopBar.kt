package io.element.android.features.messages.impl.topbars

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import io.element.android.features.messages.impl.selection.SelectionCapabilities
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import ua.tubody.messenger.R

/**
 * The room screen's top bar in selection mode: closes the mode, shows how many messages are
 * selected, and the actions [capabilities] allow on them (the actions row and its overflow menu
 * are the first commit's [SelectionModeTopBarLambda2]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectionModeTopBar(
    count: Int,
    capabilities: SelectionCapabilities,
    onClose: () -> Unit,
    onEdit: () -> Unit,
    onForward: () -> Unit,
    onDelete: () -> Unit,
    onCopyText: () -> Unit,
    onCopyLink: () -> Unit,
    onPin: () -> Unit,
    onUnpin: () -> Unit,
    onReport: () -> Unit,
) {
    val menuExpanded = remember { mutableStateOf(false) }
    val actions = SelectionModeTopBarLambda2(capabilities, onEdit, onForward, onDelete, menuExpanded, onCopyText, onCopyLink, onPin, onUnpin, onReport)
    TopAppBar(
        navigationIcon = {
            IconButton(onClick = onClose) { Icon(ImageVector.vectorResource(R.drawable.ic_compound_close), stringResource(R.string.action_close)) }
        },
        title = { Text(count.toString()) },
        actions = { actions.invoke(this, currentComposer, 0) },
    )
}
