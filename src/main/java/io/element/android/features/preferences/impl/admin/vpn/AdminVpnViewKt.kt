package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUser

/**
 * The admin VPN view's composables by their compiled names, for code that holds the composer (the
 * settings' restart lambdas, the admin panel's section switch): the changed mask is the caller's.
 * They draw the VPN area of the admin panel ([AdminVpnArea]) and the view's user card.
 */
object AdminVpnViewKt {
    /** The VPN section of the admin panel; a null modifier is the default one. */
    @JvmStatic
    fun AdminVpnSection(state: AdminVpnState, modifier: Modifier?, composer: Composer?, changed: Int) {
        ComposeUpdater.call(requireNotNull(composer)) { AdminVpnArea(state, modifier ?: Modifier) }
    }

    /** One VPN user of the list; [onClick] opens the user. */
    @JvmStatic
    fun UserCard(user: TuBodyVpnAdminUser, onClick: () -> Unit, composer: Composer?, changed: Int) {
        ComposeUpdater.call(requireNotNull(composer)) { io.element.android.features.preferences.impl.admin.vpn.UserCard(user, onClick) }
    }
}
