package io.element.android.features.messages.impl

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import io.element.android.features.preferences.impl.admin.AdminPanelEvent
import io.element.android.features.preferences.impl.admin.AdminPanelState
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.matrix.api.admin.TuBodyAdminDevice
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import ua.tubody.messenger.R

/**
 * Merged composable holder under a minified name (composer, changed); `classId` picks the body.
 * 13: the admin account page's delete button at the end of a device row, shown only while the
 * operator may manage the account.
 */
class `MessagesNode$$ExternalSyntheticLambda12`(
    private val canManage: Boolean,
    private val state: AdminPanelState,
    private val user: TuBodyAdminUser,
    private val device: TuBodyAdminDevice,
    private val classId: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, changed: Any?) = when (classId) {
        13 -> ComposeUpdater.call(composer as Composer) {
            if (canManage) {
                IconButton(onClick = { state.eventSink(AdminPanelEvent.DeleteDevice(user.userId, device.deviceId)) }) {
                    Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_compound_delete), contentDescription = stringResource(R.string.action_remove))
                }
            }
        }
        else -> throw IllegalStateException("No lambda body $classId")
    }
}
