/*
 * Renders one admin-panel user entry in Compose and picks its layout from classId. A value of 0
 * draws an elevated card and fills it by invoking a second instance with classId 1. A value of 1
 * draws the full profile body, and any other value draws a compact row. Both layouts use the
 * display name as the title, falling back to the user id. Both show status and role chips and add
 * detail lines only for fields that are non-null. The class keeps no state of its own: all user
 * data comes from the user given at construction.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser

import ua.tubody.messenger.R

/**
 * Composable content for an admin user entry.
 * classId 0 is the lazy list item wrapping the profile card, 1 is the body of that card,
 * any other value is the compact user row.
 */
class AdminPanelUserLambda(val user: TuBodyAdminUser, val classId: Int) {
    /**
     * The invoke operator lets an instance be called like a composable lambda, for example
     * AdminPanelUserLambda(user, 2)(). It must still be called from inside a composition.
     */
    @Composable
    operator fun invoke() {
        // Only 0 and 1 are matched exactly, so any other number, including negative ones, falls
        // through to the compact row.
        when (classId) {
            0 -> {
                AdminCard(
                    elevated = true,
                    padding = PaddingValues(16.dp),
                    verticalSpacing = 10.dp,
                ) {
                    // The card body is reused by building a new instance with classId 1 in the
                    // card's content slot. Branch 1 adds no card itself, so calling it directly
                    // gives unframed content.
                    AdminPanelUserLambda(user, 1).invoke()
                }
            }

            1 -> {
                val userId1 = user.userId
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The large 68dp avatar always gets an accent: violet for admins and blue
                    // otherwise. The compact row passes null for non-admins instead.
                    AdminUserAvatar(
                        userId1,
                        user.displayName,
                        user.avatarUrl,
                        size = 68.dp,
                        accent = if (user.isAdmin) AdminAccent.Violet else AdminAccent.Blue,
                    )
                    Spacer(Modifier.width(14.dp))
                    // weight(1f) gives the text column whatever width is left after the avatar and
                    // the 14dp spacer. Long names then ellipsize instead of pushing the row wider.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(3.dp),
                    ) {
                        val displayName1 = user.displayName
                        // The title uses the display name when it is set and the Matrix user id
                        // when it is null.
                        val userId2 = displayName1 ?: userId1
                        val fontHeadingSmMedium = ElementTheme.typography.fontHeadingSmMedium
                        // Two lines are allowed here, against one in the compact row, so longer
                        // names stay readable on the card.
                        Text(
                            text = userId2,
                            style = fontHeadingSmMedium,
                            color = ElementTheme.colors.textPrimary,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                        val username1 = user.username
                        // The handle line appears only when a username exists. For example,
                        // username alice is shown as @alice in the violet accent colour.
                        if (username1 != null) {
                            val concat = "@" + username1
                            val value2 = AdminAccent.Violet.main
                            val fontBodyMdMedium = ElementTheme.typography.fontBodyMdMedium
                            Text(
                                text = concat,
                                style = fontBodyMdMedium,
                                color = value2,
                            )
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            UserStatusPill(user)
                            UserRoleBadge(user)
                        }
                    }
                }
                // The divider splits the header from the detail rows. Only the Matrix ID row
                // always appears; the others below depend on non-null fields. A user with no extra
                // data shows just the ID row.
                AdminDivider()
                AdminInfoRow(
                    "Matrix ID",
                    userId1,
                    icon = ImageVector.vectorResource(R.drawable.ic_compound_user),
                )
                val creationTsSec = user.creationTsSec
                if (creationTsSec != null) {
                    // The stored value counts seconds and is widened to Long before scaling. For
                    // example, 60 seconds becomes 60000 milliseconds for adminFormatTs.
                    val longValue2 = creationTsSec.toLong()
                    // The row label comes from screen_admin_user_profile. The value is
                    // screen_admin_user_created with the formatted time inserted as its argument.
                    val stringResource = stringResource(R.string.screen_admin_user_profile)
                    // Creation time is stored in seconds, the formatter expects milliseconds
                    val adminFormatTs = adminFormatTs(longValue2 * 1000L)
                    AdminInfoRow(
                        stringResource,
                        stringResource(R.string.screen_admin_user_created, adminFormatTs),
                        icon = ImageVector.vectorResource(R.drawable.ic_compound_calendar),
                    )
                }
                val deviceCount = user.deviceCount
                if (deviceCount != null) {
                    // The count is turned into an Int and shown as plain digits, so 3 devices
                    // displays as 3.
                    val intValue = deviceCount.toInt()
                    AdminInfoRow(
                        stringResource(R.string.screen_admin_section_devices),
                        intValue.toString(),
                        icon = ImageVector.vectorResource(R.drawable.ic_compound_devices),
                    )
                }
                val lockReason = user.lockReason
                if (lockReason != null) {
                    // The lock reason appears only when one is set, and its icon takes the
                    // critical tone tint so it stands out from the other rows.
                    AdminInfoRow(
                        stringResource(R.string.screen_admin_lock_reason_title),
                        lockReason,
                        icon = ImageVector.vectorResource(R.drawable.ic_compound_lock_solid),
                        tint = adminToneColor(AdminTone.Critical),
                    )
                }
            }

            else -> {
                // The compact row shows the same identity data as the card in one horizontal line,
                // with a smaller 46dp avatar.
                val userId1 = user.userId
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AdminUserAvatar(
                        userId1,
                        user.displayName,
                        user.avatarUrl,
                        size = 46.dp,
                        accent = if (user.isAdmin) AdminAccent.Violet else null,
                    )
                    Spacer(Modifier.width(12.dp))
                    // The typography is read once outside the column because both the name text
                    // and the device count number use it.
                    val fontBodyLgMedium = ElementTheme.typography.fontBodyLgMedium
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        val displayName1 = user.displayName
                        val userId2 = displayName1 ?: userId1
                        Text(
                            text = userId2,
                            style = fontBodyLgMedium,
                            color = ElementTheme.colors.textPrimary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        val username1 = user.username
                        // Unlike the card, the subtitle line is always present. It shows @username
                        // when a username exists and otherwise repeats the user id.
                        val concat =
                            if (username1 != null) "@" + username1 else userId1
                        val fontBodySmRegular = ElementTheme.typography.fontBodySmRegular
                        Text(
                            text = concat,
                            style = fontBodySmRegular,
                            color = ElementTheme.colors.textSecondary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            UserStatusPill(user)
                            UserRoleBadge(user)
                        }
                    }
                    // The device count sits at the right end of the row, after the weighted text
                    // column, and only when the count is known.
                    val deviceCount = user.deviceCount
                    if (deviceCount != null) {
                        val intValue = deviceCount.toInt()
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = intValue.toString(),
                                style = fontBodyLgMedium,
                                color = ElementTheme.colors.textPrimary,
                            )
                            val vectorResource =
                                ImageVector.vectorResource(R.drawable.ic_compound_devices)
                            // The icon's content description is a formatted string with the count
                            // as its argument. This gives accessibility services a spoken phrase
                            // rather than only the bare digit shown above.
                            val stringResource2 =
                                stringResource(R.string.screen_admin_user_devices, intValue)
                            Icon(
                                vectorResource,
                                stringResource2,
                                Modifier.size(16.dp),
                                ElementTheme.colors.iconSecondary,
                            )
                        }
                    }
                }
            }
        }
    }
}
