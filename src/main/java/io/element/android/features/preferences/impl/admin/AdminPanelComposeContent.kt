/*
 * Renders one of four small UI pieces from the same message text and dismiss callback, picked by
 * classId. 0 gives an error box, 1 a text button and 2 a top app bar with a back arrow and
 * mail-styled colors. Any other value gives a notification-settings top bar. Each branch wires
 * onDismiss as its only action, so the caller decides what dismissing does.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

import io.element.android.features.preferences.impl.mail.mailTopBarColors
import io.element.android.features.roomdetails.impl.notificationsettings.UserDefinedRoomNotificationSettingsTopBar
import io.element.android.libraries.designsystem.theme.components.TopAppBar

private class AdminPanelComposeContent(
    private val classId: Int,
    private val message: String,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // classId is fixed at construction, so an instance draws the same piece on every
        // recomposition.
        when (classId) {
            0 -> AdminErrorBox(message, onDismiss)
            1 -> TextButton(onClick = onDismiss) { Text(message) }
            2 -> TopAppBar(
                message,
                navigationIcon = {
                    IconButton(onClick = onDismiss) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = mailTopBarColors(),
            )
            else -> UserDefinedRoomNotificationSettingsTopBar(message, onDismiss)
        }
    }
}
