/*
 * Shows the avatar actions as a modal bottom sheet. The public entry composes nothing while
 * hidden; otherwise it wraps the content composable in a ModalBottomSheet and routes its dismiss
 * request to onDismiss. The content lays out one list item per action, in list order, and maps
 * each action to a string resource. The row's click hands that action back to the caller. The last
 * overload takes the composer and flags, with untyped actions and callback, and passes them to the
 * typed content.
 */
package io.element.android.libraries.matrix.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.ListItemStyle
import io.element.android.libraries.designsystem.theme.components.ModalBottomSheet
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.ui.media.AvatarAction
import kotlinx.collections.immutable.ImmutableList
import ua.tubody.messenger.R

/**
 * The sheet of what can be done with an avatar ([actions]: take a photo, choose one, remove it),
 * shown while [isVisible]. Picking an action calls [onSelectAction]; swiping the sheet away calls
 * [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AvatarActionBottomSheet(
    actions: List<AvatarAction>,
    isVisible: Boolean,
    onSelectAction: (AvatarAction) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // While hidden nothing is composed at all, so the sheet exists only on compositions where
    // isVisible is true.
    if (!isVisible) return
    // onDismiss only reports the request: the sheet stays composed until the caller passes
    // isVisible = false.
    ModalBottomSheet(onDismissRequest = onDismiss, modifier = modifier) {
        AvatarActionBottomSheetContent(actions, onSelectAction)
    }
}

/** One row per avatar action; removing the avatar is shown as destructive. */
@Composable
fun AvatarActionBottomSheetContent(
    actions: List<AvatarAction>,
    onSelectAction: (AvatarAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 16dp bottom padding keeps the last row off the sheet's lower edge.
    Column(modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        // Rows follow the order of actions. An empty list gives an empty sheet, and a repeated
        // action gives a repeated row.
        actions.forEach { action ->
            val label = when (action) {
                // The when covers every case of the sealed AvatarAction, so a new action cannot
                // compile until it gets a label here.
                AvatarAction.TakePhoto -> R.string.screen_room_attachment_source_camera_photo
                AvatarAction.ChoosePhoto -> R.string.screen_profile_action_choose_photo
                AvatarAction.Remove -> R.string.action_remove
            }
            // The click passes this row's own action and does not hide the sheet; closing it is
            // left to the caller.
            ListItem(
                headlineContent = { Text(stringResource(label)) },
                style = if (action == AvatarAction.Remove) ListItemStyle.Destructive else ListItemStyle.Default,
                onClick = { onSelectAction(action) },
            )
        }
    }
}

/** [AvatarActionBottomSheetContent] in its compiled form (flags and composer first). */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun AvatarActionBottomSheetContent(changed: Int, composer: Composer, modifier: Modifier, onSelectAction: (Any?) -> Unit, actions: ImmutableList<Any>) {
    // actions is cast to List<AvatarAction> without checking its elements, so a foreign element
    // fails only when the label lookup reaches it. A callback on Any? already accepts any
    // AvatarAction, so it needs no cast.
    ComposeUpdater.call(composer) { AvatarActionBottomSheetContent(actions as List<AvatarAction>, onSelectAction, modifier) }
}
