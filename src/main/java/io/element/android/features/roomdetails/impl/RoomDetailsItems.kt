/*
 * Each public row function runs its content through ComposeUpdater.call with the caller's
 * composer. Every row except the flagged members row builds its ListItem through DetailsRow from a
 * drawable, a title string and an optional trailing text. That trailing text decides what the row
 * shows at its end: null leaves the end empty, and any string is shown as it is. Taps go straight
 * to the given onClick.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.graphics.vector.ImageVector
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.IconSource
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

// The rows of the room details screen, for code that holds the composer. A count row shows its
// count at the end while one is known.

fun MediaGalleryItem(onClick: () -> Unit, composer: Composer, changed: Int) {
    // The gallery row passes null, so it never shows anything at its end.
    ComposeUpdater.call(composer) { DetailsRow(R.drawable.ic_compound_image, R.string.screen_room_details_media_gallery_title, null, onClick) }
}

fun PinnedMessagesItem(pinnedMessagesCount: Int?, onClick: () -> Unit, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) {
        // A null count leaves the end empty, while 0 is still shown as "0", unlike the requests
        // row.
        DetailsRow(R.drawable.ic_compound_pin, R.string.screen_room_details_pinned_events_row_title, pinnedMessagesCount?.toString(), onClick)
    }
}

fun PollsItem(onClick: () -> Unit, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { DetailsRow(R.drawable.ic_compound_polls, R.string.screen_polls_history_title, null, onClick) }
}

/** The members row; an error icon stands in for the count when a member's identity changed unverified. */
fun MembersItem(memberCount: Long, hasMemberVerificationViolations: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) {
        // With a violation the count is not shown at all: the row is built here instead of through
        // DetailsRow so that its end can hold the error icon.
        if (hasMemberVerificationViolations) {
            ListItem(
                headlineContent = { Text(stringResource(R.string.common_people)) },
                leadingContent = ListItemContent.Icon(IconSource.Vector(ImageVector.vectorResource(R.drawable.ic_compound_user))),
                trailingContent = ListItemContent.Custom {
                    // The icon has no content description, so accessibility services get no text
                    // for it; its tint is the theme's critical colour.
                    io.element.android.libraries.designsystem.theme.components.Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_compound_error_solid),
                        contentDescription = null,
                        tint = ElementTheme.colors.iconCriticalPrimary,
                    )
                },
                onClick = onClick,
            )
        } else {
            // A count of 12 becomes the text "12".
            DetailsRow(R.drawable.ic_compound_user, R.string.common_people, memberCount.toString(), onClick)
        }
    }
}

fun KnockRequestsItem(knockRequestsCount: Int?, onClick: () -> Unit, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) {
        // takeIf drops zero and negative counts: null or 0 leave the end empty, and 3 shows "3".
        DetailsRow(R.drawable.ic_compound_user_add, R.string.screen_room_details_requests_to_join_title, knockRequestsCount?.takeIf { it > 0 }?.toString(), onClick)
    }
}

/** The headline of the roles and permissions row. */
val rolesAndPermissionsHeadline: Function2<Composer, Int, Unit> = { composer, _ ->
    ComposeUpdater.call(composer) { Text(stringResource(R.string.screen_room_details_roles_and_permissions)) }
}

@Composable
private fun DetailsRow(icon: Int, title: Int, trailing: String?, onClick: () -> Unit) {
    // A null trailing gives a null trailingContent, so the ListItem has no end slot at all rather
    // than an empty text.
    ListItem(
        headlineContent = { Text(stringResource(title)) },
        leadingContent = ListItemContent.Icon(IconSource.Vector(ImageVector.vectorResource(icon))),
        trailingContent = trailing?.let { ListItemContent.Text(it) },
        onClick = onClick,
    )
}
