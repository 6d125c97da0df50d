/*
 * The composable form draws a TopAppBar with an empty title and a back button, and adds the
 * overflow menu only when showEdit holds. The second form takes changed and a composer first and
 * runs the first form inside ComposeUpdater.call. The menu's open flag lives in remembered state
 * inside the actions slot, so it survives recomposition but starts over once showEdit has turned
 * false.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.DropdownMenu
import io.element.android.libraries.designsystem.theme.components.DropdownMenuItem
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import ua.tubody.messenger.R

/**
 * The room details' top bar: back, and, when [showEdit], a menu whose "Edit" item closes the menu
 * and asks for [RoomDetailsAction.Edit].
 */
@Composable
fun RoomDetailsTopBar(
    onBackClick: () -> Unit,
    onActionClick: (RoomDetailsAction) -> Unit,
    showEdit: Boolean,
) {
    TopAppBar(
        title = {},
        navigationIcon = { BackButton(onClick = onBackClick) },
        actions = {
            if (showEdit) {
                // The flag is typed Any?, so the menu reads it with == true: only a Boolean true
                // opens it.
                val showMenu = remember { mutableStateOf<Any?>(false) }
                Box {
                    IconButton(onClick = { showMenu.value = true }) {
                        Icon(imageVector = Icons.Filled.MoreVert, contentDescription = stringResource(R.string.action_open_context_menu))
                    }
                    // Tapping outside the menu sets the flag back to false.
                    DropdownMenu(expanded = showMenu.value == true, onDismissRequest = { showMenu.value = false }) {
                        // The unchecked cast passes onActionClick as a (Any?) -> Any? to
                        // RoomDetailsViewKtExternalSyntheticLambda63, together with the showMenu
                        // state itself and 0.
                        @Suppress("UNCHECKED_CAST")
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.action_edit)) },
                            onClick = { RoomDetailsViewKtExternalSyntheticLambda63(onActionClick as (Any?) -> Any?, showMenu, 0).invoke() },
                        )
                    }
                }
            }
        },
    )
}

/** [RoomDetailsTopBar] as decompiled code calls it: the changed flags and the composer first. */
@Suppress("UNUSED_PARAMETER")
fun RoomDetailsTopBar(changed: Int, composer: Composer, onBackClick: Function0<Unit>, onActionClick: Function1<Any?, Unit>, showEdit: Boolean) {
    // Forwards the back, action and showEdit arguments to the composable form within the given
    // composer.
    ComposeUpdater.call(composer) { RoomDetailsTopBar(onBackClick, onActionClick, showEdit) }
}
