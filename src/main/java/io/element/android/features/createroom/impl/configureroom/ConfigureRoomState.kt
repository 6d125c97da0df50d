/*
 * Holds one snapshot of the configure screen: the form values, the creation's progress, and the
 * sink for user events.
 */
package io.element.android.features.createroom.impl.configureroom

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.RoomId

/**
 * Rebuilt by the presenter on each composition.
 */
data class ConfigureRoomState(
    val isSpace: Boolean,
    val roomName: String,
    val topic: String,
    val isEncrypted: Boolean,
    val invitedCount: Int,
    val createRoomAction: AsyncAction<RoomId>,
    val eventSink: (ConfigureRoomEvents) -> Unit,
) {
    /**
     * Matches the presenter's own guard: the name must not be blank and no creation may be
     * loading.
     */
    val isCreateButtonEnabled: Boolean get() = roomName.isNotBlank() && createRoomAction !is AsyncAction.Loading
}
