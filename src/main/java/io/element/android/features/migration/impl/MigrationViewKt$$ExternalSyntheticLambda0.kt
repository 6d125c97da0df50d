package io.element.android.features.migration.impl

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import io.element.android.features.preferences.impl.notifications.edit.EditNotificationSettingRoomInfo
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/**
 * Composable content (composer, changed) that the minifier merged under the migration view's name;
 * `classId` picks the body. 20: a room's name in the default notification mode editor's custom
 * rooms, in italics "no room name" for a room without one. This is branch 20 of the first commit's
 * `MigrationViewKtExternalSyntheticLambda0`, which is out of the build (README); drop this one when
 * that file comes in.
 */
class `MigrationViewKt$$ExternalSyntheticLambda0`(
    private val classId: Int,
    private val value: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        when (classId) {
            20 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val name = (value as EditNotificationSettingRoomInfo).name
                ComposeUpdater.call(composer) {
                    Text(
                        text = name ?: stringResource(R.string.common_no_room_name),
                        style = if (name == null) LocalTextStyle.current.copy(fontStyle = FontStyle.Italic) else LocalTextStyle.current,
                    )
                }
            } else {
                composer.skipToGroupEnd()
            }
            else -> throw IllegalStateException("No lambda body $classId")
        }
        return Unit
    }
}
