package io.element.android.features.preferences.impl.about

import android.content.Context
import com.bumble.appyx.core.node.Node
import io.element.android.features.preferences.impl.admin.AdminPanelEvent
import io.element.android.features.preferences.impl.admin.AdminPanelState
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt
import io.element.android.features.preferences.impl.notifications.edit.EditNotificationSettingRoomInfo
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.tubodymail.TuBodyMailPreviousAddress

/**
 * Merged click holder under a minified name; `classId` picks the body. 2: the admin panel's back
 * (an open account page closes first, then a section returns to the overview, then the panel
 * leaves); 4: logs every device of the account out; 21: copies a previous mail address; 24: opens
 * the notification settings of a room that the default mode editor lists.
 */
class `AboutViewKt$$ExternalSyntheticLambda2`(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            2 -> {
                val state = first as AdminPanelState
                when {
                    state.selectedUser != null -> state.eventSink(AdminPanelEvent.SelectUser(null))
                    state.activeSection != io.element.android.features.preferences.impl.admin.AdminPanelSection.OVERVIEW ->
                        state.eventSink(AdminPanelEvent.SelectSection(io.element.android.features.preferences.impl.admin.AdminPanelSection.OVERVIEW))
                    else -> (second as Node).navigateUp()
                }
            }
            4 -> (first as AdminPanelState).eventSink(AdminPanelEvent.LogoutAllDevices((second as TuBodyAdminUser).userId))
            21 -> TuBodyMailDesignKt.copyMailText(first as Context, (second as TuBodyMailPreviousAddress).email)
            24 -> (first as (RoomId) -> Unit)(RoomId((second as EditNotificationSettingRoomInfo).roomId))
            else -> throw IllegalStateException("No lambda body $classId")
        }
    }
}
