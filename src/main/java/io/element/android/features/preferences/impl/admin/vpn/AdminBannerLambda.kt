/*
 * Builds a lazy-list item showing the VPN admin banner with either a saved message or an error
 * message, never both, chosen by state.hasError.
 */
package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import io.element.android.features.preferences.impl.admin.AdminBanner
import ua.tubody.messenger.R

/**
 * remember(state) keeps one error action for each state value and rebuilds it only when a state
 * unequal to the previous one is passed.
 */
internal fun adminBannerLambda(
    state: AdminVpnState,
): @Composable LazyItemScope.() -> Unit = {
    AdminBanner(
        success =
            if (state.hasError) {
                null
            } else {
                stringResource(R.string.screen_admin_vpn_saved)
            },
        error =
            if (state.hasError) {
                stringResource(R.string.screen_admin_vpn_error)
            } else {
                null
            },
        onErrorAction = remember(state) { AdminVpnStateAction(state, 0) },
        null,
    )
}
