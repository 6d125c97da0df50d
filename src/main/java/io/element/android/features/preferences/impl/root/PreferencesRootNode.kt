/*
 * Shows the settings root as a navigation node. The presenter supplies the state on each
 * composition, and every entry's click is handed to the Callback plugin, which opens the matching
 * screen. Apart from going back, the node does no navigation itself.
 */
package io.element.android.features.preferences.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/** The settings root as the first screen of the settings flow; each entry asks [Callback] to open its screen. */
class PreferencesRootNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: PreferencesRootPresenter,
) : Node(buildContext, plugins = plugins) {
    /**
     * Each method is bound to exactly one click handler of PreferencesRootView in View. Adding an
     * entry therefore means adding a method here, implementing it in every Callback, and binding
     * it below.
     */
    interface Callback : Plugin {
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
        fun onSecureBackupClick()
        fun navigateToAbout()
        fun navigateToAnalytics()
        fun navigateToLocationSettings()
        fun navigateToLinkNewDevice()
        fun navigateToSignOut()
    }

    /**
     * singleOrNull gives null both when no Callback is passed and when two or more are. Either
     * case fails here, when the node is built, rather than at the first click.
     */
    private val callback: Callback = plugins.filterIsInstance<Callback>().singleOrNull()
        ?: error("Make sure to actually pass a Callback plugin to your node")

    @Composable
    override fun View(modifier: Modifier) {
        // As a standalone screen it shows a back button routed to navigateUp, keeps no space for a
        // tab bar and leaves the background transparent. The backup handler is always given, so
        // that entry always shows here.
        PreferencesRootView(
            state = presenter.present(),
            onBackClick = ::navigateUp,
            onOpenGeneralSettings = callback::navigateToGeneralSettings,
            onOpenNotificationSettings = callback::navigateToNotificationSettings,
            onOpenAppearance = callback::navigateToAppearance,
            onOpenLockScreenSettings = callback::navigateToLockScreenSettings,
            onOpenDeveloperSettings = callback::navigateToDeveloperSettings,
            onOpenAccountsManagement = callback::navigateToAccountsManagement,
            onOpenAccountDeactivation = callback::navigateToAccountDeactivation,
            modifier = modifier,
            onOpenActiveDevices = callback::navigateToActiveDevices,
            onSecureBackupClick = callback::onSecureBackupClick,
            onOpenBlockedUsers = callback::navigateToBlockedUsers,
            onOpenPrivacySettings = callback::navigateToPrivacySettings,
            onOpenAdminPanel = callback::navigateToAdminPanel,
            onOpenPromoCodes = callback::navigateToPromoCodes,
            showBackButton = true,
            onOpenUpdate = callback::navigateToUpdate,
            bottomPadding = 0.dp,
            containerColor = Color.Transparent,
            onOpenAbout = callback::navigateToAbout,
            onOpenAnalytics = callback::navigateToAnalytics,
            onOpenLocationSettings = callback::navigateToLocationSettings,
            onOpenLinkNewDevice = callback::navigateToLinkNewDevice,
            onSignOut = callback::navigateToSignOut,
        )
    }
}
