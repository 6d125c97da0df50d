package io.element.android.features.home.impl.roomlist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.ListItemStyle
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.RoomId
import ua.tubody.messenger.R

/**
 * The chat list's room menu (a long press on a room) as the merged lambda holder calls it
 * (`HomeViewLambda14` id 1, with the composer in hand).
 */
object RoomListContextMenuKt {
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @JvmStatic
    fun RoomListModalBottomSheetContent(
        contextMenu: RoomListState.ContextMenu.Shown,
        isInvite: Boolean,
        onRoomSettingsClick: Function0<*>,
        onReportRoomClick: Function0<*>,
        onDeclineInviteAndBlockClick: Function0<*>,
        onLeaveRoomClick: Function1<*, *>,
        onCancelClick: Function0<*>,
        onActionDone: Function0<*>,
        onDismiss: Function0<*>,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) {
            RoomListModalBottomSheetContent(
                contextMenu, isInvite, { onRoomSettingsClick() }, { onReportRoomClick() }, { onDeclineInviteAndBlockClick() },
                onLeaveRoomClick as (RoomId) -> Unit, { onCancelClick() }, { onActionDone() },
            )
        }
    }
}

/**
 * The rows of the room menu: the room's settings, reporting it, declining the invite and blocking
 * its sender (an invite only), leaving it, and cancel. Each action runs, then [onActionDone]
 * closes the menu.
 */
@Composable
private fun RoomListModalBottomSheetContent(
    contextMenu: RoomListState.ContextMenu.Shown,
    isInvite: Boolean,
    onRoomSettingsClick: () -> Unit,
    onReportRoomClick: () -> Unit,
    onDeclineInviteAndBlockClick: () -> Unit,
    onLeaveRoomClick: (RoomId) -> Unit,
    onCancelClick: () -> Unit,
    onActionDone: () -> Unit,
) {
    @Composable
    fun Row(label: Int, style: ListItemStyle = ListItemStyle.Default, onClick: () -> Unit) = ListItem(
        headlineContent = { Text(text = stringResource(label)) },
        style = style,
        onClick = {
            onClick()
            onActionDone()
        },
    )
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(R.string.common_settings, onClick = onRoomSettingsClick)
        Row(R.string.action_report_room, onClick = onReportRoomClick)
        if (isInvite) Row(R.string.action_decline_and_block, ListItemStyle.Destructive, onDeclineInviteAndBlockClick)
        Row(R.string.action_leave_room, ListItemStyle.Destructive) { onLeaveRoomClick(contextMenu.roomId) }
        ListItem(headlineContent = { Text(text = stringResource(R.string.action_cancel)) }, onClick = onCancelClick)
    }
}
