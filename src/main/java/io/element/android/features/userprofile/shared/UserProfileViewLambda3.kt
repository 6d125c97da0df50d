/*
 * Re-runs UserProfileView with the same captured arguments when its composition scope restarts.
 * The composer is taken from p1, and p2 is ignored.
 */
package io.element.android.features.userprofile.shared

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.libraries.matrix.api.room.RoomNotificationMode

/**
 * The fields follow UserProfileView's parameters in order, so adding a parameter there means
 * adding a field here and to the call.
 */
class UserProfileViewLambda3(
    val userProfileState: UserProfileState,
    val onBackClick: Function0<Unit>,
    val onAvatarClick: Function1<String?, Unit>,
    val onCallbackWithArg: Function2<Any?, Any?, Unit>,
    val onSecondaryClick: Function0<Unit>,
    val onSecondaryArgClick: Function2<Any?, Any?, Unit>,
    val modifier: Modifier,
    val onEditClick: Function0<Unit>,
    val notificationMode: RoomNotificationMode,
    val onMainAction: Function0<Unit>,
    val onSecondaryAction: Function0<Unit>,
    val onFirstAction: Function0<Unit>,
    val onLastAction: Function0<Unit>,
    val flags: Int,
    val flags1: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // The stored flags get their lowest bit set and pass through updateChangedFlags before the
        // call, while flags1 is forwarded unchanged.
        val updateChangedFlags = Updater.updateChangedFlags(flags or 1)
        UserProfileViewKt.UserProfileView(
            userProfileState,
            onBackClick,
            onAvatarClick,
            onCallbackWithArg,
            onSecondaryClick,
            onSecondaryArgClick,
            modifier,
            onEditClick,
            notificationMode,
            onMainAction,
            onSecondaryAction,
            onFirstAction,
            onLastAction,
            p1 as GapComposer,
            updateChangedFlags,
            flags1
        )
    }
}
