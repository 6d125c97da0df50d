/*
 * Builds the settings flow as an Appyx parent node whose back stack starts at the screen that
 * toNavTarget maps from the Inputs plugin. resolve turns each NavTarget into a child node, built
 * either directly with createNode or through another feature's entry point. It hands screens the
 * callback objects held as fields, and those callbacks push further targets onto the same back
 * stack, while navigateBack pops it or leaves the flow. The flow cannot serve two requests itself,
 * recovery key and linking a new device, so they go to the parent's optional Callback plugin.
 * Targets are Parcelable so that the back stack, built with the saved state map, can be written to
 * a Parcel.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.deactivation.impl.DefaultAccountDeactivationEntryPoint
import io.element.android.features.licenses.impl.DefaultOpenSourcesLicensesEntryPoint
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint
import io.element.android.features.logout.impl.DefaultLogoutEntryPoint
import io.element.android.features.preferences.api.PreferencesEntryPoint
import io.element.android.features.preferences.impl.about.AboutNode
import io.element.android.features.preferences.impl.accounts.AccountsManagementNode
import io.element.android.features.preferences.impl.admin.AdminPanelNode
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsNode
import io.element.android.features.preferences.impl.appearance.AppearanceNode
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersNode
import io.element.android.features.preferences.impl.cabinet.CabinetNode
import io.element.android.features.preferences.impl.developer.DeveloperSettingsNode
import io.element.android.features.preferences.impl.devices.ActiveDevicesNode
import io.element.android.features.preferences.impl.general.GeneralSettingsNode
import io.element.android.features.preferences.impl.labs.LabsNode
import io.element.android.features.preferences.impl.location.LocationSettingsNode
import io.element.android.features.preferences.impl.mail.TuBodyMailNode
import io.element.android.features.preferences.impl.media.MediaSettingsNode
import io.element.android.features.preferences.impl.messagetextsize.MessageTextSizeNode
import io.element.android.features.preferences.impl.moderation.ModerationAndSafetyNode
import io.element.android.features.preferences.impl.notifications.NotificationSettingsNode
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingNode
import io.element.android.features.preferences.impl.privacy.PrivacySettingsNode
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceNode
import io.element.android.features.preferences.impl.rewards.PromoCodesNode
import io.element.android.features.preferences.impl.root.PreferencesRootNode
import io.element.android.features.preferences.impl.update.UpdateNode
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfileNode
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileAnketaNode
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileNode
import io.element.android.features.preferences.impl.vpn.TuBodyVpnNode
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.fileviewer.DefaultFileViewerEntryPoint
import io.element.android.libraries.troubleshoot.impl.DefaultNotificationTroubleShootEntryPoint
import io.element.android.libraries.troubleshoot.impl.history.DefaultPushHistoryEntryPoint

/**
 * The settings flow: a back stack of settings screens, opened at the target the entry point was
 * given (Root when none). Screens of other features are built through their entry points.
 */
class PreferencesFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val lockScreenEntryPoint: DefaultLockScreenEntryPoint,
    private val notificationTroubleShootEntryPoint: DefaultNotificationTroubleShootEntryPoint,
    private val outgoingVerificationEntryPoint: DefaultOutgoingVerificationEntryPoint,
    private val pushHistoryEntryPoint: DefaultPushHistoryEntryPoint,
    private val fileViewerEntryPoint: DefaultFileViewerEntryPoint,
    private val mediaViewerEntryPoint: DefaultMediaViewerEntryPoint,
    private val logoutEntryPoint: DefaultLogoutEntryPoint,
    private val openSourcesLicensesEntryPoint: DefaultOpenSourcesLicensesEntryPoint,
    private val accountDeactivationEntryPoint: DefaultAccountDeactivationEntryPoint,
) : ParentNode<PreferencesFlowNode.NavTarget>(
    navModel = BackStack(
        initialElement = plugins.filterIsInstance<Inputs>().firstOrNull()?.initialTarget.toNavTarget(),
        savedStateMap = buildContext.savedStateMap,
    ),
    buildContext = buildContext,
    plugins = plugins,
) {
    /** The target to open first, handed over by the entry point. */
    data class Inputs(val initialTarget: PreferencesEntryPoint.InitialTarget) : NodeInputs

    /** What the settings flow asks of the flow that holds it. */
    interface Callback : Plugin {
        /**
         * Reached from the root screen's secure backup entry and from the privacy screen's
         * recovery key entry, both through navigateToRecoveryKey.
         */
        fun onSecureBackupClick()
        /**
         * Reached from the root screen's link-new-device entry; the flow has no screen of its own
         * for it.
         */
        fun onLinkNewDeviceClick()
    }

    /**
     * navModel is the BackStack of NavTarget built in the constructor, so this cast holds. push
     * and pop need the typed stack.
     */
    @Suppress("UNCHECKED_CAST")
    private val backstack = navModel as BackStack<NavTarget>

    /**
     * The first Callback plugin, or null when the parent gave none; in that case recovery key and
     * link-new-device requests do nothing.
     */
    private val flowCallback = plugins.filterIsInstance<Callback>().firstOrNull()

    /** Settings screens; each one parcels as [NavTargetCreator] reads it back. */
    sealed interface NavTarget : Parcelable {
        // This is the default for every target; the data classes below repeat it beside their own
        // writeToParcel.
        override fun describeContents(): Int = 0

        /** An object target writes one int that carries no data (see [NavTargetCreator]). */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Objects have no fields, so a single int is all they write. The creators of Update,
            // UserProfile, SignOut and Vpn read that one int back, which keeps the parcel's
            // position aligned for whatever follows.
            parcel.writeInt(1)
        }

        // The id that Root gives NavTargetCreator differs from every other target's id in this
        // interface (29 here; the rest use 0 to 14 and 28). A new target that uses
        // NavTargetCreator needs an id that is not already taken.
        object Root : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(29)
        }
        object Labs : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(0)
        }
        object About : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(1)
        }
        object AccountDeactivation : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(2)
        }
        object AccountsManagement : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(3)
        }
        object ActiveDevices : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(4)
        }
        object AdminPanel : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(5)
        }
        object AnalyticsSettings : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(6)
        }
        object Appearance : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(7)
        }
        object BlockedUsers : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(9)
        }
        // Reached from the own profile screen; its screen's callback opens Vpn and Mail.
        object Cabinet : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(10)
        }
        object DeveloperSettings : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(11)
        }
        object GeneralSettings : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(14)
        }

        /** The update screen; not one of [NavTargetCreator]'s ids, so it has a creator of its own. */
        object Update : NavTarget {
            @JvmField val CREATOR: Parcelable.Creator<Update> = object : Parcelable.Creator<Update> {
                // Returning the singleton matters because resolve matches `NavTarget.Update` by
                // equality, which for a plain object means identity; a fresh instance would match
                // no branch.
                override fun createFromParcel(parcel: Parcel): Update = Update.also { parcel.readInt() }
                // Parcelable.Creator requires an array of the requested size; it starts filled
                // with nulls.
                override fun newArray(size: Int): Array<Update?> = arrayOfNulls(size)
            }
        }

        /** The own profile screen; like [Update], outside [NavTargetCreator]'s ids. */
        object UserProfile : NavTarget {
            /**
             * The flow reaches this as the start target for InitialTarget.UserProfile. Its screen
             * gets profileCallback, which leads to avatar preview, anketa, cabinet, profile
             * editing and appearance.
             */
            @JvmField val CREATOR: Parcelable.Creator<UserProfile> = object : Parcelable.Creator<UserProfile> {
                override fun createFromParcel(parcel: Parcel): UserProfile = UserProfile.also { parcel.readInt() }
                override fun newArray(size: Int): Array<UserProfile?> = arrayOfNulls(size)
            }
        }

        /** The sign-out screen (the logout entry point's flow); like [Update], outside [NavTargetCreator]'s ids. */
        object SignOut : NavTarget {
            /**
             * Built by the logout entry point in resolve, and reached from the root screen's
             * sign-out entry or as a start target.
             */
            @JvmField val CREATOR: Parcelable.Creator<SignOut> = object : Parcelable.Creator<SignOut> {
                override fun createFromParcel(parcel: Parcel): SignOut = SignOut.also { parcel.readInt() }
                override fun newArray(size: Int): Array<SignOut?> = arrayOfNulls(size)
            }
        }

        /** The VPN screen, opened from the cabinet; like [Update], outside [NavTargetCreator]'s ids. */
        object Vpn : NavTarget {
            /**
             * Pushed by cabinetCallback and built as the VPN node.
             */
            @JvmField val CREATOR: Parcelable.Creator<Vpn> = object : Parcelable.Creator<Vpn> {
                override fun createFromParcel(parcel: Parcel): Vpn = Vpn.also { parcel.readInt() }
                override fun newArray(size: Int): Array<Vpn?> = arrayOfNulls(size)
            }
        }

        // The URL and the color are written as two nullable strings in that order, so reading must
        // follow the same order. resolve passes only avatarUrl on to the media viewer.
        data class AvatarPreview(val avatarUrl: String?, val avatarColor: String?) : NavTarget {
            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(avatarUrl)
                parcel.writeString(avatarColor)
            }
            companion object {
                @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(8)
            }
        }

        // inRoomModal is written as 1 for true and 0 for false. notificationSettingsCallback fills
        // it from isOneToOne, and resolve hands it back to the editor as isOneToOne.
        data class EditDefaultNotificationSetting(val inRoomModal: Boolean) : NavTarget {
            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (inRoomModal) 1 else 0)
            }
            companion object {
                @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(12)
            }
        }

        data class EditProfileDetails(val matrixUser: MatrixUser?) : NavTarget {
            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // writeParcelable writes a null marker when matrixUser is null, so both a user and
                // no user survive the round trip.
                parcel.writeParcelable(matrixUser, flags)
            }
            companion object {
                @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(13)
            }
        }

        // Title and description are written in that order and may be null; every place in this
        // file that creates this target passes null for both.
        data class PushRules(val title: String?, val description: String?) : NavTarget {
            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(title)
                parcel.writeString(description)
            }
            companion object {
                @JvmField val CREATOR: Parcelable.Creator<Parcelable> = NavTargetCreator(28)
            }
        }
    }

    /**
     * Appyx calls this for each back stack element that needs a node. Branches that pass a
     * callback in listOf give the child a plugin it finds by type. Example: pushing
     * NavTarget.Cabinet arrives here and yields a CabinetNode with cabinetCallback; its onOpenVpn
     * pushes Vpn, which comes back here and yields a TuBodyVpnNode.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node {
        return when (navTarget) {
            // Root and ProfileAppearance share rootCallback, so both can open the same set of
            // screens.
            NavTarget.Root -> createNode<PreferencesRootNode>(buildContext, listOf(rootCallback))
            NavTarget.GeneralSettings -> createNode<GeneralSettingsNode>(buildContext, listOf(preferencesCallback))
            // Labs gets a new callback object on each resolve; that callback's onDone calls
            // navigateBack.
            NavTarget.Labs -> createNode<LabsNode>(buildContext, listOf(`PreferencesFlowNode$resolve$callback$3`(this)))
            // The privacy callback sends the recovery key to the parent's Callback and pushes
            // ActiveDevices for trusted devices.
            PrivacySettings -> createNode<PrivacySettingsNode>(buildContext, listOf(`PreferencesFlowNode$resolve$privacyCallback$1`(this)))
            // Push history comes from its own entry point with this node as parent; its callback's
            // onDone calls navigateBack.
            PushHistory -> pushHistoryEntryPoint.createNode(this, buildContext, `PreferencesFlowNode$resolve$3`(this))
            NavTarget.UserProfile -> createNode<TuBodyProfileNode>(buildContext, listOf(profileCallback))
            NavTarget.Update -> createNode<UpdateNode>(buildContext)
            NavTarget.About -> createNode<AboutNode>(buildContext, listOf(aboutCallback))
            // Instead of a callback of this node, the flow's own AccountsManagementNode.Callback
            // plugins are passed on, so account requests go straight to whoever built the flow.
            NavTarget.AccountsManagement -> createNode<AccountsManagementNode>(buildContext, plugins.filterIsInstance<AccountsManagementNode.Callback>())
            NavTarget.ActiveDevices -> createNode<ActiveDevicesNode>(buildContext)
            NavTarget.AdminPanel -> createNode<AdminPanelNode>(buildContext)
            NavTarget.AnalyticsSettings -> createNode<AnalyticsSettingsNode>(buildContext)
            NavTarget.Appearance -> createNode<AppearanceNode>(buildContext)
            NavTarget.BlockedUsers -> createNode<BlockedUsersNode>(buildContext)
            NavTarget.Cabinet -> createNode<CabinetNode>(buildContext, listOf(cabinetCallback))
            // developerCallback is the only way this file reaches push history.
            NavTarget.DeveloperSettings -> createNode<DeveloperSettingsNode>(buildContext, listOf(developerCallback))
            is NavTarget.EditDefaultNotificationSetting -> createNode<EditDefaultNotificationSettingNode>(
                buildContext,
                listOf(EditDefaultNotificationSettingNode.Inputs(isOneToOne = navTarget.inRoomModal)),
            )
            is NavTarget.EditProfileDetails -> createNode<EditUserProfileNode>(buildContext, listOf(EditUserProfileNode.Inputs(navTarget.matrixUser)))
            LocationSettings -> createNode<LocationSettingsNode>(buildContext)
            Mail -> createNode<TuBodyMailNode>(buildContext)
            NavTarget.Vpn -> createNode<TuBodyVpnNode>(buildContext)
            MediaSettings -> createNode<MediaSettingsNode>(buildContext)
            MessageTextSize -> createNode<MessageTextSizeNode>(buildContext)
            // Shares preferencesCallback with GeneralSettings, so both screens can go back or open
            // blocked users or media settings.
            ModerationAndSafety -> createNode<ModerationAndSafetyNode>(buildContext, listOf(preferencesCallback))
            // notificationSettingsCallback opens the default mode editor and the troubleshooting
            // screen.
            NotificationSettings -> createNode<NotificationSettingsNode>(buildContext, listOf(notificationSettingsCallback))
            is NavTarget.PushRules -> notificationTroubleShootEntryPoint.createNode(this, buildContext)
            // anketaCallback only goes back.
            ProfileAnketa -> createNode<TuBodyProfileAnketaNode>(buildContext, listOf(anketaCallback))
            ProfileAppearance -> createNode<ProfileAppearanceNode>(buildContext, listOf(rootCallback))
            PromoCodes -> createNode<PromoCodesNode>(buildContext)
            is NavTarget.AvatarPreview -> mediaViewerEntryPoint.createNode(this, buildContext, navTarget.avatarUrl)
            // These screens belong to other features, so their entry points build them with this
            // node as the parent.
            LockScreenSettings -> lockScreenEntryPoint.createNode(this, buildContext)
            OssLicenses -> openSourcesLicensesEntryPoint.createNode(this, buildContext)
            NavTarget.AccountDeactivation -> accountDeactivationEntryPoint.createNode(this, buildContext)
            NavTarget.SignOut -> logoutEntryPoint.createNode(this, buildContext)
        }
    }

    /**
     * onDone goes through navigateBack, so on the flow's first screen it leaves the flow instead
     * of popping the last element.
     */
    private val preferencesCallback = object : PreferencesCallback {
        override fun onDone() = navigateBack()
        override fun navigateToBlockedUsers() = backstack.push(NavTarget.BlockedUsers)
        override fun navigateToMediaSettings() = backstack.push(MediaSettings)
    }

    /**
     * Most entries push a target. Secure backup and link new device go out to the parent's
     * Callback instead, and without one they do nothing.
     */
    private val rootCallback = object : PreferencesRootNode.Callback {
        override fun navigateToGeneralSettings() = backstack.push(NavTarget.GeneralSettings)
        override fun navigateToNotificationSettings() = backstack.push(NotificationSettings)
        override fun navigateToAppearance() = backstack.push(NavTarget.Appearance)
        override fun navigateToLockScreenSettings() = backstack.push(LockScreenSettings)
        override fun navigateToActiveDevices() = backstack.push(NavTarget.ActiveDevices)
        override fun navigateToBlockedUsers() = backstack.push(NavTarget.BlockedUsers)
        override fun navigateToPrivacySettings() = backstack.push(PrivacySettings)
        override fun navigateToAdminPanel() = backstack.push(NavTarget.AdminPanel)
        override fun navigateToPromoCodes() = backstack.push(PromoCodes)
        override fun navigateToUpdate() = backstack.push(NavTarget.Update)
        override fun navigateToDeveloperSettings() = backstack.push(NavTarget.DeveloperSettings)
        override fun navigateToAccountsManagement() = backstack.push(NavTarget.AccountsManagement)
        override fun navigateToAccountDeactivation() = backstack.push(NavTarget.AccountDeactivation)
        // This takes the same path as the privacy screen's recovery key entry.
        override fun onSecureBackupClick() = navigateToRecoveryKey()
        override fun navigateToAbout() = backstack.push(NavTarget.About)
        override fun navigateToAnalytics() = backstack.push(NavTarget.AnalyticsSettings)
        override fun navigateToLocationSettings() = backstack.push(LocationSettings)
        override fun navigateToLinkNewDevice() { flowCallback?.onLinkNewDeviceClick() }
        override fun navigateToSignOut() = backstack.push(NavTarget.SignOut)
    }

    private val aboutCallback = object : AboutNode.Callback {
        // resolve builds the licenses screen through the open source licenses entry point.
        override fun onOpenOssLicenses() = backstack.push(OssLicenses)
    }

    /** The target's flag tells the editor whether it edits direct chats (true) or group chats. */
    private val notificationSettingsCallback = object : NotificationSettingsNode.Callback {
        override fun editDefaultNotificationMode(isOneToOne: Boolean) =
            backstack.push(NavTarget.EditDefaultNotificationSetting(inRoomModal = isOneToOne))
        // Troubleshooting opened from here carries no title and no description.
        override fun openTroubleshoot() = backstack.push(NavTarget.PushRules(null, null))
    }

    private val developerCallback = object : DeveloperSettingsNode.Callback {
        // Push history is reached only from developer settings in this file.
        override fun openPushHistory() = backstack.push(PushHistory)
    }

    private val profileCallback = object : TuBodyProfileNode.Callback {
        override fun onDone() = navigateBack()
        // The preview target is built from the URL alone, and its color is left null.
        override fun onOpenAvatarPreview(username: String, avatarUrl: String) =
            backstack.push(NavTarget.AvatarPreview(avatarUrl = avatarUrl, avatarColor = null))
        override fun onOpenAnketa() = backstack.push(ProfileAnketa)
        // The cabinet screen's own callback then leads on to VPN and mail.
        override fun onOpenCabinet() = backstack.push(NavTarget.Cabinet)
        override fun onOpenEditProfile(matrixUser: MatrixUser) = backstack.push(NavTarget.EditProfileDetails(matrixUser))
        override fun onOpenAppearance() = backstack.push(ProfileAppearance)
    }

    private val cabinetCallback = object : CabinetNode.Callback {
        override fun onOpenVpn() = backstack.push(NavTarget.Vpn)
        override fun onOpenMail() = backstack.push(Mail)
    }

    private val anketaCallback = object : TuBodyProfileAnketaNode.Callback {
        override fun onDone() = navigateBack()
    }

    /** Leaves the current screen: back one screen, or out of the flow from its first screen. */
    internal fun navigateBack() {
        // Example: with elements [Root, GeneralSettings] the size is 2, so pop leaves [Root]. With
        // [Root] alone, navigateUp asks the parent to leave this flow.
        if (backstack.elements.value.size > 1) {
            backstack.pop()
        } else {
            navigateUp()
        }
    }

    /**
     * Used by rootCallback's secure backup entry and by the privacy screen's callback.
     */
    internal fun navigateToRecoveryKey() {
        flowCallback?.onSecureBackupClick()
    }

    /**
     * Trusted devices opens the same screen as the root's active devices entry.
     */
    internal fun navigateToTrustedDevices() {
        backstack.push(NavTarget.ActiveDevices)
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Children draws the child nodes that resolve built for the back stack's elements.
        Children(navModel = backstack, modifier = modifier)
    }
}

/** The flow's first screen for an entry point's initial target. */
internal fun PreferencesEntryPoint.InitialTarget?.toNavTarget(): PreferencesFlowNode.NavTarget = when (this) {
    // The constructor calls this before the class body runs, to pick the back stack's first
    // element. A null target (no Inputs plugin) and Root both give Root. AvatarPreview keeps only
    // its URL, and NotificationTroubleshoot becomes PushRules(null, null). InitialTarget is an
    // open interface, so any implementation not named here falls to the else branch and opens
    // Root.
    null, is PreferencesEntryPoint.InitialTarget.Root -> PreferencesFlowNode.NavTarget.Root
    is PreferencesEntryPoint.InitialTarget.About -> PreferencesFlowNode.NavTarget.About
    is PreferencesEntryPoint.InitialTarget.AnalyticsSettings -> PreferencesFlowNode.NavTarget.AnalyticsSettings
    is PreferencesEntryPoint.InitialTarget.LocationSettings -> LocationSettings
    is PreferencesEntryPoint.InitialTarget.AccountDeactivation -> PreferencesFlowNode.NavTarget.AccountDeactivation
    is PreferencesEntryPoint.InitialTarget.AccountsManagement -> PreferencesFlowNode.NavTarget.AccountsManagement
    is PreferencesEntryPoint.InitialTarget.ActiveDevices -> PreferencesFlowNode.NavTarget.ActiveDevices
    is PreferencesEntryPoint.InitialTarget.AdminPanel -> PreferencesFlowNode.NavTarget.AdminPanel
    is PreferencesEntryPoint.InitialTarget.Appearance -> PreferencesFlowNode.NavTarget.Appearance
    is PreferencesEntryPoint.InitialTarget.AvatarPreview -> PreferencesFlowNode.NavTarget.AvatarPreview(avatarUrl, null)
    is PreferencesEntryPoint.InitialTarget.BlockedUsers -> PreferencesFlowNode.NavTarget.BlockedUsers
    is PreferencesEntryPoint.InitialTarget.Cabinet -> PreferencesFlowNode.NavTarget.Cabinet
    is PreferencesEntryPoint.InitialTarget.DeveloperSettings -> PreferencesFlowNode.NavTarget.DeveloperSettings
    is PreferencesEntryPoint.InitialTarget.EditProfileDetails -> PreferencesFlowNode.NavTarget.EditProfileDetails(matrixUser)
    is PreferencesEntryPoint.InitialTarget.GeneralSettings -> PreferencesFlowNode.NavTarget.GeneralSettings
    is PreferencesEntryPoint.InitialTarget.LockScreenSettings -> LockScreenSettings
    is PreferencesEntryPoint.InitialTarget.MediaSettings -> MediaSettings
    is PreferencesEntryPoint.InitialTarget.NotificationSettings -> NotificationSettings
    is PreferencesEntryPoint.InitialTarget.NotificationTroubleshoot -> PreferencesFlowNode.NavTarget.PushRules(null, null)
    is PreferencesEntryPoint.InitialTarget.PrivacySettings -> PrivacySettings
    is PreferencesEntryPoint.InitialTarget.ProfileAnketa -> ProfileAnketa
    is PreferencesEntryPoint.InitialTarget.ProfileAppearance -> ProfileAppearance
    is PreferencesEntryPoint.InitialTarget.PromoCodes -> PromoCodes
    is PreferencesEntryPoint.InitialTarget.Update -> PreferencesFlowNode.NavTarget.Update
    is PreferencesEntryPoint.InitialTarget.UserProfile -> PreferencesFlowNode.NavTarget.UserProfile
    is PreferencesEntryPoint.InitialTarget.SignOut -> PreferencesFlowNode.NavTarget.SignOut
    else -> PreferencesFlowNode.NavTarget.Root
}
