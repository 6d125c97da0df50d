package io.element.android.features.preferences.impl.notifications

import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.text.stringWithLink
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/**
 * The row shown on the notification settings when the system blocks the app's notifications: it
 * says so, and its link opens the system's notification settings of the app.
 */
@Composable
fun SystemNotificationOffItem() {
    val context = LocalContext.current
    val text = stringWithLink(
        textRes = R.string.screen_notification_settings_system_notifications_action_required,
        url = Settings.ACTION_APP_NOTIFICATION_SETTINGS,
        onLinkClick = { action ->
            val intent = Intent(action)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        },
        linkTextRes = R.string.screen_notification_settings_system_notifications_action_required_content_link,
    )
    ListItem(
        headlineContent = { Text(stringResource(R.string.screen_notification_settings_system_notifications_turned_off)) },
        supportingContent = { Text(text) },
    )
}

/** [SystemNotificationOffItem] as the decompiled callers call it, with the composer in hand. */
fun SystemNotificationOffItem(@Suppress("UNUSED_PARAMETER") changed: Int, composer: Composer) {
    ComposeUpdater.call(composer) { SystemNotificationOffItem() }
}
