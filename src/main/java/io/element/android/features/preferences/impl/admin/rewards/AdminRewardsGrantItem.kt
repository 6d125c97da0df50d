/*
 * Draws one reward grant for the admin rewards screen. It shows a header row with a thumbnail,
 * title and state pill, then the grant and expiry date rows, an optional promo pill and an
 * optional revoke button. The thumbnail comes from catalogById, keyed by the grant's itemId, and
 * falls back to a violet gift tile when the catalog lacks that id. Whether the revoke button
 * appears depends only on the active flag, not on grant.state. Clicking it hands the grant back
 * through onRevoke. invoke runs on a ColumnScope receiver, so everything after the header row
 * stacks vertically in the caller's column.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminIconTile
import io.element.android.features.preferences.impl.admin.AdminInfoRow
import io.element.android.features.preferences.impl.admin.AdminSecondaryButton
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.adminToneColor
import io.element.android.features.preferences.impl.premium.PremiumIcons
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyGrantState
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant
import ua.tubody.messenger.R

/**
 * Holds everything the body needs, so composing it reads no other state. A grant whose itemId is
 * missing from catalogById still renders, just with the fallback icon.
 */
class AdminRewardsGrantItem(
    val grant: TuBodyRewardGrant,
    val active: Boolean,
    val onRevoke: (TuBodyRewardGrant) -> Unit,
    val catalogById: Map<String, TuBodyCatalogItem>,

    ) {
    @Composable
    operator fun ColumnScope.invoke() {
        val itemId = grant.itemId
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(14.dp)),
                contentAlignment = Alignment.Center,
            ) {

                // The lookup result decides between RewardThumbnail and the generic gift tile.
                // Both are drawn inside the same 52dp box clipped to 14dp rounded corners.
                val catalogEntry =
                    catalogById[itemId]

                if (catalogEntry != null) {
                    RewardThumbnail(
                        item = catalogEntry,
                    )
                } else {
                    AdminIconTile(
                        icon = PremiumIcons.Gift,
                        accent = AdminAccent.Violet,
                        size = 52.dp,
                    )
                }
            }

            Spacer(Modifier.width(12.dp))

            // weight(1f) gives the text column all the width left over after the thumbnail, spacer
            // and pill. The pill therefore stays at the row's end, and a long title wraps within
            // at most two lines.
            Column(
                modifier = Modifier.weight(1f),
            ) {

                // A blank title, including one made only of spaces, falls back to itemId. For
                // example, a grant with title "" and itemId "x" shows "x" on both lines.
                Text(
                    text = grant.title.ifBlank { itemId },
                    style = ElementTheme.typography.fontBodyLgMedium,
                    color = ElementTheme.colors.textPrimary,
                    maxLines = 2,
                )

                Text(
                    text = itemId,
                    style = ElementTheme.typography.fontBodyXsRegular,
                    color = ElementTheme.colors.textSecondary,
                )
            }

            // Neither when expression has an else branch, so both compile only while they cover
            // every TuBodyGrantState case. Adding a new state forces both the label and the tone
            // to be updated.
            AdminStatusPill(
                label = when (grant.state) {
                    TuBodyGrantState.Active ->
                        stringResource(
                            R.string
                                .screen_admin_rewards_state_active
                        )

                    TuBodyGrantState.Expired ->
                        stringResource(
                            R.string
                                .screen_admin_rewards_state_expired
                        )

                    TuBodyGrantState.Revoked ->
                        stringResource(
                            R.string
                                .screen_admin_rewards_state_revoked
                        )
                },
                tone = when (grant.state) {
                    TuBodyGrantState.Active ->
                        AdminTone.Ok

                    TuBodyGrantState.Expired ->
                        AdminTone.Neutral

                    TuBodyGrantState.Revoked ->
                        AdminTone.Critical
                },
                mono = true,
            )
        }

        AdminInfoRow(
            label = stringResource(R.string.screen_admin_rewards_granted_at),
            value = formatDate(grant.grantedAtMillis),
            icon = ImageVector.vectorResource(R.drawable.ic_compound_calendar),
        )

        // A null expiresAtMillis means no end date, so the row shows the forever string instead of
        // a formatted date.
        AdminInfoRow(
            label = stringResource(R.string.screen_admin_rewards_expires_at),
            value = grant.expiresAtMillis?.let { formatDate(it) }
                ?: stringResource(R.string.screen_admin_rewards_forever),
            icon = ImageVector.vectorResource(R.drawable.ic_compound_time),
        )

        // The promo pill always uses the Neutral tone, whatever the grant's state.
        if (grant.fromPromo) {
            AdminStatusPill(
                label = stringResource(R.string.screen_admin_rewards_from_promo),
                tone = AdminTone.Neutral,
                mono = true,
            )
        }

        // The button follows the caller's active flag, so an Expired or Revoked grant still shows
        // it whenever active is true.
        if (active) {
            val revokeLabel = stringResource(R.string.screen_admin_rewards_revoke)

            // remember, keyed on onRevoke and grant, keeps the same lambda across recompositions.
            // It builds a new one only when either key changes, so the button always revokes the
            // grant currently shown.
            val onRevokeClick = remember(onRevoke, grant) {
                { onRevoke(grant) }
            }

            AdminSecondaryButton(
                text = revokeLabel,
                onClick = onRevokeClick,
                modifier = Modifier.fillMaxWidth(),
                icon = ImageVector.vectorResource(R.drawable.ic_compound_close),
                color = adminToneColor(AdminTone.Critical),
                mono = true,
            )
        }
    }
}
