package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import ua.tubody.messenger.R

/** The account's state: deactivated, else locked, else active. */
@Composable
internal fun UserStatusPill(user: TuBodyAdminUser) {
    when {
        user.deactivated -> AdminStatusPill(stringResource(R.string.screen_admin_status_deactivated), AdminTone.Critical, compact = true)
        user.locked -> AdminStatusPill(stringResource(R.string.screen_admin_filter_locked), AdminTone.Warn, compact = true)
        else -> AdminStatusPill(stringResource(R.string.screen_admin_filter_active), AdminTone.Ok, compact = true)
    }
}

/** The account's role, shown for admins and service accounts only. */
@Composable
internal fun UserRoleBadge(user: TuBodyAdminUser) {
    when {
        user.isAdmin -> AdminStatusPill(stringResource(R.string.screen_admin_role_admin), AdminTone.Neutral, compact = true)
        user.isServiceAccount -> AdminStatusPill(stringResource(R.string.screen_admin_filter_role_service), AdminTone.Neutral, compact = true)
    }
}
