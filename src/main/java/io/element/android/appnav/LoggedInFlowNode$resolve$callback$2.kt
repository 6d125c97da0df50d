package io.element.android.appnav

import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.home.api.HomeEntryPoint
import io.element.android.features.preferences.api.PreferencesEntryPoint.InitialTarget
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.MatrixUser

/**
 * What the home asks of the logged-in flow [this$0]: each screen it cannot open itself is pushed
 * on the flow's back stack (the settings screens as the settings flow opened at that screen).
 */
class `LoggedInFlowNode$resolve$callback$2`(
    @JvmField val `this$0`: LoggedInFlowNode,
) : HomeEntryPoint.Callback {
    private fun settings(target: InitialTarget) = `this$0`.backstack.push(LoggedInFlowNode.NavTarget.Settings(target))

    override fun navigateToRoom(roomId: RoomId, eventId: EventId?) = `this$0`.backstack.push(LoggedInFlowNode.NavTarget.Room(roomId, eventId))
    override fun navigateToSettings() = settings(InitialTarget.Root)
    override fun navigateToProfile() = settings(InitialTarget.UserProfile(`this$0`.matrixClient.userProfile.value))
    override fun navigateToAddAccount() = `this$0`.navigateToAddAccount()
    override fun navigateToSession(sessionId: SessionId) = `this$0`.navigateToSession(sessionId)
    override fun navigateToSetUpRecovery() = `this$0`.backstack.push(LoggedInFlowNode.NavTarget.SetUpRecovery)
    override fun navigateToEnterRecoveryKey() = `this$0`.backstack.push(LoggedInFlowNode.NavTarget.EnterRecoveryKey)
    override fun navigateToCreateRoom() = `this$0`.backstack.push(LoggedInFlowNode.NavTarget.CreateRoom)
    override fun navigateToCreateSpace() = `this$0`.backstack.push(LoggedInFlowNode.NavTarget.CreateSpace)
    // The room flow opens at its timeline only (RoomNavigationTarget has no details target).
    override fun navigateToRoomSettings(roomId: RoomId) = navigateToRoom(roomId, null)
    override fun navigateToUserProfile(userId: UserId) = `this$0`.backstack.push(LoggedInFlowNode.NavTarget.UserProfile(userId))
    override fun navigateToGeneralSettings() = settings(InitialTarget.GeneralSettings)
    override fun navigateToNotificationSettings() = settings(InitialTarget.NotificationSettings)
    override fun navigateToAppearance() = settings(InitialTarget.Appearance)
    override fun navigateToLockScreenSettings() = settings(InitialTarget.LockScreenSettings)
    override fun navigateToActiveDevices() = settings(InitialTarget.ActiveDevices)
    override fun navigateToBlockedUsers() = settings(InitialTarget.BlockedUsers)
    override fun navigateToPrivacySettings() = settings(InitialTarget.PrivacySettings)
    override fun navigateToAdminPanel() = settings(InitialTarget.AdminPanel)
    override fun navigateToPromoCodes() = settings(InitialTarget.PromoCodes)
    override fun navigateToUpdate() = settings(InitialTarget.Update)
    override fun navigateToDeveloperSettings() = settings(InitialTarget.DeveloperSettings)
    override fun navigateToAccountsManagement() = settings(InitialTarget.AccountsManagement)
    override fun navigateToAccountDeactivation() = settings(InitialTarget.AccountDeactivation)
    override fun navigateToAvatarPreview(name: String, url: String) = settings(InitialTarget.AvatarPreview(name, url))
    override fun navigateToProfileAnketa() = settings(InitialTarget.ProfileAnketa)
    override fun navigateToProfileAppearance() = settings(InitialTarget.ProfileAppearance)
    override fun navigateToCabinet() = settings(InitialTarget.Cabinet)
    override fun navigateToEditProfile(matrixUser: MatrixUser) = settings(InitialTarget.EditProfileDetails(matrixUser))
    override fun navigateToAbout() = settings(InitialTarget.About)
    override fun navigateToAnalytics() = settings(InitialTarget.AnalyticsSettings)
    override fun navigateToLocationSettings() = settings(InitialTarget.LocationSettings)
    override fun navigateToLinkNewDevice() = `this$0`.backstack.push(LoggedInFlowNode.NavTarget.LinkNewDevice)
    override fun navigateToSignOut() = settings(InitialTarget.SignOut)
}
