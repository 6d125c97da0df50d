/*
 * Builds a full-width lazy-list item holding a secondary button with a left-arrow icon and a
 * back-to-list label, whose click action is built from the given state.
 */
package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import io.element.android.features.preferences.impl.admin.AdminSecondaryButton
import ua.tubody.messenger.R

/**
 * The click action is remembered with state as its key, so recompositions with an equal state
 * reuse the same action object.
 */
internal fun backToListLambda(
    state: AdminVpnState,
): @Composable LazyItemScope.() -> Unit = {
    AdminSecondaryButton(
        label = stringResource(R.string.screen_admin_vpn_back_to_list),
        onClick = remember(state) { AdminVpnStateAction(state, 1) },
        icon = ImageVector.vectorResource(R.drawable.ic_compound_arrow_left),
        fillMaxWidth = true,
    )
}
