/*
 * Draws a tappable glass card for one close friend. It turns the friend record into a MatrixUser
 * so the shared story-ring avatar and the appearance lookup can key on its user id. The title and
 * subtitle come from fallback chains over the record's own fields, and the caller's trailing
 * content sits at the end of the row.
 */
package io.element.android.features.home.impl.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassCard
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.friends.TuBodyCloseFriend
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.ui.rewards.rememberTuBodyAppearance
import io.element.android.libraries.matrix.ui.stories.TuBodyStoryRingAvatar
import io.element.android.libraries.matrix.ui.stories.rememberTuBodyStoryRingState

/**
 * One close friend in the People tab: avatar (with story ring and premium frame), name, then the
 * friend's own status or "@username", and [trailingContent] (the friend's menu) at the end. A tap
 * on the card calls [onClick].
 */
@Composable
internal fun FriendProfileCard(
    friend: TuBodyCloseFriend,
    onClick: () -> Unit,
    trailingContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on friend, so the MatrixUser is rebuilt only when a different friend record arrives;
    // UserId wraps friend.userId exactly as given.
    val user = remember(friend) { MatrixUser(UserId(friend.userId), friend.displayName, friend.avatarUrl) }
    // appearance can be null, which the safe calls below handle; the avatar then gets no frame id
    // and no glow id.
    val appearance = rememberTuBodyAppearance(user.userId).value
    // Display name, then "@username", then the raw user id, as in the removal dialog.
    val name = friend.displayName?.takeIf { it.isNotBlank() }
        ?: friend.username?.takeIf { it.isNotBlank() }?.let { "@${it.removePrefix("@")}" }
        ?: friend.userId
    // The subtitle is the formatted status, else "@username"; with neither it is null and no
    // second line is drawn. For example, username "@ana" with no status gives "@ana", because
    // removePrefix stops a doubled "@".
    val subtitle = friend.status?.formattedDisplay()?.takeIf { it.isNotBlank() }
        ?: friend.username?.takeIf { it.isNotBlank() }?.let { "@${it.removePrefix("@")}" }
    // Modifier order: the first padding spaces the cards apart outside the glass background.
    // clickable sits after the glass card, so the tap area is the card itself. The last padding
    // insets only the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .tubodyGlassCard(22.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TuBodyStoryRingAvatar(
            state = rememberTuBodyStoryRingState(user.userId),
            user = user,
            frameStyleId = appearance?.frameStyleId,
            glowStyleId = appearance?.glowStyleId,
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column the width left after the avatar and the trailing
        // content, so a long name ellipsizes instead of pushing the menu off the row.
        Column(Modifier.weight(1f)) {
            Text(
                text = name,
                style = ElementTheme.typography.fontBodyLgMedium,
                color = ElementTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = ElementTheme.typography.fontBodySmRegular,
                    color = ElementTheme.colors.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        trailingContent()
    }
}
