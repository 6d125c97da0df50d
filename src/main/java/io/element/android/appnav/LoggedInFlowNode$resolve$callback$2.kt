/*
 * Routes each request from the home in one of four ways: a direct push of a logged-in flow target,
 * a push of a settings target through the private helper, a call into the flow's own methods, or a
 * hand-off to navigationStep. Every route acts on the flow held in this$0 and returns what that
 * call returns, so the callback keeps no state of its own. The numbers given to navigationStep run
 * from 0 to 15, each used once.
 */
package io.element.android.appnav

import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.home.impl.navigationStep
import io.element.android.features.home.api.HomeEntryPoint
import io.element.android.features.preferences.api.PreferencesEntryPoint.InitialTarget
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.MatrixUser

/**
 * What the home asks of the logged-in flow [this$0]: each screen it cannot open itself is pushed
 * on the flow's back stack (the settings screens as the settings flow opened at that screen). The
 * steps that the first commit's merged navigation holds run through it, by its class id.
 */
class `LoggedInFlowNode$resolve$callback$2`(
    @JvmField val `this$0`: LoggedInFlowNode,
) : HomeEntryPoint.Callback {
    /**
     * Every settings entry below goes through here, so each one opens the settings flow as a
     * Settings element on the flow's back stack.
     */
    private fun settings(target: InitialTarget) = `this$0`.backstack.push(LoggedInFlowNode.NavTarget.Settings(target))

    /**
     * A null eventId reaches the room flow as a null root event.
     */
    override fun navigateToRoom(roomId: RoomId, eventId: EventId?) = `this$0`.backstack.push(LoggedInFlowNode.NavTarget.Room(roomId, eventId))
    /**
     * Passes this callback, the method's own name and its number to navigationStep; every
     * navigationStep line below follows the same pattern.
     */
    override fun navigateToSettings() = navigationStep(this, "navigateToSettings", 0)
    override fun navigateToProfile() = navigationStep(this, "navigateToProfile", 11)
    override fun navigateToAddAccount() = navigationStep(this, "navigateToAddAccount", 12)
    /**
     * The flow ignores the session already shown and otherwise asks the root flow to switch.
     */
    override fun navigateToSession(sessionId: SessionId) = `this$0`.navigateToSession(sessionId)
    override fun navigateToSetUpRecovery() = navigationStep(this, "navigateToSetUpRecovery", 15)
    /**
     * Set-up recovery goes through navigationStep, but entering the recovery key is pushed
     * straight as the flow's own target.
     */
    override fun navigateToEnterRecoveryKey() = `this$0`.backstack.push(LoggedInFlowNode.NavTarget.EnterRecoveryKey)
    override fun navigateToCreateRoom() = navigationStep(this, "navigateToCreateRoom", 13)
    override fun navigateToCreateSpace() = navigationStep(this, "navigateToCreateSpace", 14)
    // The room flow opens at its timeline only (RoomNavigationTarget has no details target).
    override fun navigateToRoomSettings(roomId: RoomId) = navigateToRoom(roomId, null)
    override fun navigateToUserProfile(userId: UserId) = `this$0`.backstack.push(LoggedInFlowNode.NavTarget.UserProfile(userId))
    /**
     * These entries open the settings flow at the named InitialTarget rather than at its start.
     */
    override fun navigateToGeneralSettings() = settings(InitialTarget.GeneralSettings)
    override fun navigateToNotificationSettings() = settings(InitialTarget.NotificationSettings)
    /**
     * The numbers 1 to 10 run in the order these navigationStep lines appear, skipping the
     * settings entries between them.
     */
    override fun navigateToAppearance() = navigationStep(this, "navigateToAppearance", 1)
    override fun navigateToLockScreenSettings() = navigationStep(this, "navigateToLockScreenSettings", 2)
    override fun navigateToActiveDevices() = navigationStep(this, "navigateToActiveDevices", 3)
    override fun navigateToBlockedUsers() = navigationStep(this, "navigateToBlockedUsers", 4)
    override fun navigateToPrivacySettings() = navigationStep(this, "navigateToPrivacySettings", 5)
    override fun navigateToAdminPanel() = navigationStep(this, "navigateToAdminPanel", 6)
    override fun navigateToPromoCodes() = navigationStep(this, "navigateToPromoCodes", 7)
    override fun navigateToUpdate() = settings(InitialTarget.Update)
    override fun navigateToDeveloperSettings() = settings(InitialTarget.DeveloperSettings)
    override fun navigateToAccountsManagement() = settings(InitialTarget.AccountsManagement)
    override fun navigateToAccountDeactivation() = settings(InitialTarget.AccountDeactivation)
    /**
     * The name and url travel inside the target, so they are parcelled with the back stack entry.
     */
    override fun navigateToAvatarPreview(name: String, url: String) = settings(InitialTarget.AvatarPreview(name, url))
    override fun navigateToProfileAnketa() = navigationStep(this, "navigateToProfileAnketa", 8)
    override fun navigateToProfileAppearance() = navigationStep(this, "navigateToProfileAppearance", 9)
    override fun navigateToCabinet() = navigationStep(this, "navigateToCabinet", 10)
    /**
     * The whole MatrixUser is carried in the target, like the avatar arguments above.
     */
    override fun navigateToEditProfile(matrixUser: MatrixUser) = settings(InitialTarget.EditProfileDetails(matrixUser))
    override fun navigateToAbout() = settings(InitialTarget.About)
    override fun navigateToAnalytics() = settings(InitialTarget.AnalyticsSettings)
    override fun navigateToLocationSettings() = settings(InitialTarget.LocationSettings)
    override fun navigateToLinkNewDevice() = `this$0`.backstack.push(LoggedInFlowNode.NavTarget.LinkNewDevice)
    /**
     * Sign-out is not done here; it opens the settings flow at its SignOut target.
     */
    override fun navigateToSignOut() = settings(InitialTarget.SignOut)
}
