/*
 * Holds one immutable snapshot of the profile screen, combining the user, presence, avatar
 * options, camera permission and progress of avatar, status and style updates; being a data class,
 * changes are made by copying with new values, and the UI sends TuBodyProfileEvent values back
 * through eventSink.
 */
package io.element.android.features.preferences.impl.user.profile

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.api.user.TuBodyOwnProfile
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import io.element.android.libraries.matrix.ui.media.AvatarAction
import io.element.android.libraries.permissions.api.PermissionsState
import kotlinx.collections.immutable.ImmutableList

/**
 * presence, tuBodyUsername and ownProfile are nullable, so a state can exist before those values
 * are available; the two AsyncAction fields report avatar and status update progress separately.
 */
data class TuBodyProfileState(
    val matrixUser: MatrixUser,
    val presence: TuBodyPresence?,
    val tuBodyUsername: String?,
    val ownProfile: TuBodyOwnProfile?,
    val avatarActions: ImmutableList<AvatarAction>,
    val canChangeAvatarUrl: Boolean,
    val avatarUpdateAction: AsyncAction<Unit>,
    val cameraPermissionState: PermissionsState,
    val profileStyleSaving: Boolean,
    val profileStyleSaveError: Boolean,
    val profileStyleSavedTick: Int,
    val statusUpdateAction: AsyncAction<Unit>,
    val eventSink: (TuBodyProfileEvent) -> Unit,
)
