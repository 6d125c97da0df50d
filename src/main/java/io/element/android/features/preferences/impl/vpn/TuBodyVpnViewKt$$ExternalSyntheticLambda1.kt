package io.element.android.features.preferences.impl.vpn

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.notifications.edit.EditNotificationSettingRoomInfo
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import ua.tubody.messenger.R

/**
 * Composable content of a row scope that the minifier merged under the VPN view's name; `classId`
 * picks the body. 18: the mail compose form's attachment button (the top bar's action), which opens
 * the document picker for any file type through [value] (the launcher). Without a scope (composer,
 * changed), 19: the avatar of a room that the default notification mode editor lists ([value]).
 */
class `TuBodyVpnViewKt$$ExternalSyntheticLambda1`(
    private val classId: Int,
    private val value: Any?,
) : Function3<Any?, Any?, Any?, Any?>, Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        when (classId) {
            19 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val room = value as EditNotificationSettingRoomInfo
                ComposeUpdater.call(composer) {
                    Avatar(AvatarData(room.roomId, room.name, null, AvatarSize.UserListItem), AvatarType.Room)
                }
            } else {
                composer.skipToGroupEnd()
            }
            else -> throw IllegalStateException("No lambda body $classId")
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        when (classId) {
            18 -> if (changed and 17 != 16 || !composer.skipping) {
                val launcher = value as ManagedActivityResultLauncher<Array<String>, *>
                ComposeUpdater.call(composer) {
                    IconButton(onClick = { launcher.launch(arrayOf("*/*")) }) {
                        Icon(
                            ImageVector.vectorResource(R.drawable.ic_compound_attachment),
                            contentDescription = "Вложение",
                            tint = ElementTheme.colors.iconPrimary,
                        )
                    }
                }
            } else {
                composer.skipToGroupEnd()
            }
            else -> throw IllegalStateException("No lambda body $classId")
        }
        return Unit
    }
}
