package io.element.android.features.home.api

import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.MatrixUser

/** Entry point of the home screen, the first logged-in screen with its tabs. */
interface HomeEntryPoint {
    /**
     * What the home screen asks the logged-in flow to open. The settings and profile tabs are
     * drawn inside the home screen; their sub-screens are opened by the parent flow.
     */
    interface Callback : Plugin {
        /** Opens [roomId], at [eventId] when one is given. */
        fun navigateToRoom(roomId: RoomId, eventId: EventId?)
        fun navigateToSettings()
        fun navigateToProfile()
        fun navigateToAddAccount()
        fun navigateToSession(sessionId: SessionId)
        fun navigateToSetUpRecovery()
        fun navigateToEnterRecoveryKey()
        fun navigateToCreateRoom()
        fun navigateToCreateSpace()
        fun navigateToRoomSettings(roomId: RoomId)
        fun navigateToUserProfile(userId: UserId)
        fun navigateToGeneralSettings()
        fun navigateToNotificationSettings()
        fun navigateToAppearance()
        fun navigateToLockScreenSettings()
        fun navigateToActiveDevices()
        fun navigateToBlockedUsers()
        fun navigateToPrivacySettings()
        fun navigateToAdminPanel()
        fun navigateToPromoCodes()
        fun navigateToUpdate()
        fun navigateToDeveloperSettings()
        fun navigateToAccountsManagement()
        fun navigateToAccountDeactivation()
        fun navigateToAvatarPreview(name: String, url: String)
        fun navigateToProfileAnketa()
        fun navigateToProfileAppearance()
        fun navigateToCabinet()
        fun navigateToEditProfile(matrixUser: MatrixUser)
        fun navigateToAbout()
        fun navigateToAnalytics()
        fun navigateToLocationSettings()
        fun navigateToLinkNewDevice()
        fun navigateToSignOut()
    }
}
