package io.element.android.features.roomdetails.impl.notificationsettings

import androidx.compose.runtime.Composable
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.TopAppBar

/** The top bar of the room's own notification settings: [title] and a back arrow calling [onBackClick]. */
@Composable
fun UserDefinedRoomNotificationSettingsTopBar(
    title: String,
    onBackClick: () -> Unit,
) {
    TopAppBar(
        title = title,
        navigationIcon = { BackButton(onClick = onBackClick) },
    )
}
