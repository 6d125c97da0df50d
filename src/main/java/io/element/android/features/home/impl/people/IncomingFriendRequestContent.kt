/*
 * Lays out one incoming friend request as a column: a clickable sender row, and below it either
 * the answer buttons or a spinner, chosen by busy. The caller supplies the resolved sender as
 * matrixUser and the display title. The request is read only for its peer user id, which also
 * serves as the subtitle.
 */
package io.element.android.features.home.impl.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.OutlinedButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.friends.TuBodyFriendRequest
import io.element.android.libraries.matrix.api.user.MatrixUser
import ua.tubody.messenger.R

/**
 * The inside of an incoming friend request's card: the sender (avatar and [title]; a tap opens the
 * profile), then Accept and Decline. While the request is being answered ([busy]) a progress
 * indicator takes the buttons' place, so it cannot be answered twice.
 */
@Composable
internal fun IncomingFriendRequestContent(
    matrixUser: MatrixUser,
    request: TuBodyFriendRequest,
    title: String,
    busy: Boolean,
    onViewProfile: () -> Unit,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        // The whole row is clickable, not just the avatar, so a tap on the name also opens the
        // profile. The answer buttons sit outside this row, so tapping them never calls
        // onViewProfile.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onViewProfile),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The avatar is built from matrixUser, not from the request, so its name and picture
            // are whatever the caller resolved; it is sized as a user list item.
            Avatar(
                AvatarData(matrixUser.userId.value, matrixUser.displayName, matrixUser.avatarUrl, AvatarSize.UserListItem),
                AvatarType.User,
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column the width left beside the avatar, so both
            // single-line texts ellipsize rather than overflow.
            Column(Modifier.weight(1f)) {
                Text(
                    text = title,
                    style = ElementTheme.typography.fontBodyLgMedium,
                    color = ElementTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The user id under the name, unless the title already is the user id.
                if (title != request.peerUserId) {
                    Text(
                        text = request.peerUserId,
                        style = ElementTheme.typography.fontBodySmRegular,
                        color = ElementTheme.colors.textSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        // The spinner replaces the whole button row instead of disabling the buttons.
        // align(CenterHorizontally) centres it because the parent Column fills the width.
        if (busy) {
            CircularProgressIndicator(Modifier.size(24.dp).align(Alignment.CenterHorizontally))
        } else {
            // Both buttons get weight(1f), so Accept and Decline split the row's width equally,
            // with an 8 dp gap between them.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(
                    text = stringResource(R.string.action_accept),
                    onClick = onAccept,
                    modifier = Modifier.weight(1f),
                )
                OutlinedButton(
                    text = stringResource(R.string.action_decline),
                    onClick = onDecline,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
