/*
 * Provides NotificationCategory as a static JVM method that takes a Composer and a changed mask as
 * explicit arguments. It draws one preference category holding the notification troubleshooting
 * row and then the push history row. Each row forwards its tap to the matching callback. The
 * changed mask is never read.
 */
package io.element.android.features.preferences.impl.developer

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.preferences.PreferenceCategory
import io.element.android.libraries.designsystem.components.preferences.PreferenceText
import ua.tubody.messenger.R

/** The developer settings' composables by the compiled name that the merged lambdas call. */
@Suppress("UNUSED_PARAMETER")
object DeveloperSettingsViewKt {
    /** The notifications category: troubleshooting, then the push history. */
    @JvmStatic
    fun NotificationCategory(onTroubleshootClick: Function0<Unit>, onPushHistoryClick: Function0<Unit>, composer: Composer, changed: Int) {
        // Runs the category's content against the Composer passed in, not an implicit one.
        ComposeUpdater.call(composer) {
            PreferenceCategory {
                PreferenceText(title = stringResource(R.string.troubleshoot_notifications_entry_point_title), onClick = onTroubleshootClick)
                PreferenceText(title = stringResource(R.string.troubleshoot_notifications_entry_point_push_history_title), onClick = onPushHistoryClick)
            }
        }
    }
}
