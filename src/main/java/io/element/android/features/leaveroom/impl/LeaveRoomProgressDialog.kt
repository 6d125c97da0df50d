package io.element.android.features.leaveroom.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.ProgressDialog
import ua.tubody.messenger.R

/** The blocking dialog shown while the room is being left. */
@Composable
fun LeaveRoomProgressDialog(modifier: Modifier = Modifier) {
    ProgressDialog(modifier = modifier, text = stringResource(R.string.common_leaving_room))
}

/** [LeaveRoomProgressDialog] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun LeaveRoomProgressDialog(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { LeaveRoomProgressDialog(modifier) }
}
