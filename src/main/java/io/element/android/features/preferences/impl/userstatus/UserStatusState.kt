/*
 * Screen state for the user status: the displayed and raw status, either of which may be null, the
 * picker layout, the async progress of a status update, and the event sink.
 */
package io.element.android.features.preferences.impl.userstatus

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.user.DisplayedStatus
import io.element.android.libraries.matrix.api.user.UserStatus

data class UserStatusState(
    val displayedStatus: DisplayedStatus?,
    val rawStatus: UserStatus?,
    val pickerState: UserStatusPickerState,
    val updateStatusAction: AsyncAction<Unit>,
    val eventSink: (UserStatusEvents) -> Unit,
)
