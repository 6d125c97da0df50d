/*
 * Shows a cabinet screen that sums up two services as preference rows: the VPN's connection
 * status, and the mailbox's address with its unread count. Both values come from StateFlows
 * collected as Compose state, so the rows redraw whenever the controller or the repository
 * publishes a new value. The mail summary is also asked to refresh once when the view enters
 * composition. Taps do not navigate by themselves; they are forwarded to every Callback plugin
 * attached to the node, and that plugin decides where to go.
 */
package io.element.android.features.preferences.impl.cabinet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.preferences.impl.vpn.statusTitle
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceText
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnController
import ua.tubody.messenger.R

/**
 * The account's services at a glance: the VPN's connection and the mailbox (address and messages
 * in the inbox, refreshed when the screen opens); a tap opens the service.
 */
class CabinetNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val vpnController: DefaultTuBodyVpnController,
    private val mailRepository: DefaultTuBodyMailRepository,
) : Node(buildContext, plugins = plugins) {
    /**
     * A parent supplies this through the node's plugins. When no such plugin is attached, a tap on
     * either row does nothing.
     */
    interface Callback : Plugin {
        fun onOpenVpn()
        fun onOpenMail()
    }

    @Composable
    override fun View(modifier: Modifier) {
        val vpn by vpnController.snapshot.collectAsState()
        val mail by mailRepository.cabinetSummary.collectAsState()
        // Keyed on Unit, so the refresh runs once each time the view enters composition, not on
        // every recomposition. Until it finishes, the row shows whatever summary the repository
        // last held.
        LaunchedEffect(Unit) { mailRepository.refreshCabinetSummary() }
        PreferencePage(title = stringResource(R.string.screen_profile_action_cabinet), onBackClick = ::navigateUp, modifier = modifier) {
            // statusTitle turns the controller's connection state into the subtitle text.
            PreferenceText(
                title = stringResource(R.string.screen_cabinet_vpn_title),
                subtitle = statusTitle(vpn.connection),
                onClick = { plugins<Callback>().forEach { it.onOpenVpn() } },
            )
            // Falls back to the generic mail title while email is null. The subtitle is the unread
            // count as plain digits, for example "0".
            PreferenceText(
                title = mail.email ?: stringResource(R.string.screen_cabinet_mail_title),
                subtitle = mail.unreadCount.toString(),
                onClick = { plugins<Callback>().forEach { it.onOpenMail() } },
            )
        }
    }
}
