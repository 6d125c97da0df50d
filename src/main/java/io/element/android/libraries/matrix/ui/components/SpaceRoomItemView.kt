/*
 * Draws one row of a space's room list. SpaceRoomItemView builds an AvatarData and a text block
 * from a SpaceRoom and hands both to SpaceRoomItemScaffold. The scaffold lays out the avatar, a
 * weighted column and an optional trailing action. The selection background and the click handling
 * are chained onto the caller's modifier before the scaffold adds full width and padding, so the
 * highlight and the touch area cover the whole padded row. SpaceRoomItemView always passes an
 * empty heroes list, so member avatars under the text appear only when the scaffold is called
 * directly.
 */
package io.element.android.libraries.matrix.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.atomic.molecules.MembersCountMolecule
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * A room or subspace of a space's room list: its name, its topic and member count; highlighted
 * when [isSelected]. A click calls [onClick], a long click [onLongClick]; [trailingAction] goes at
 * the end of the row and [bottomAction] under the text. [hideAvatars] leaves the avatar out.
 */
@Composable
fun SpaceRoomItemView(
    spaceRoom: SpaceRoom,
    isSelected: Boolean,
    hideAvatars: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
    trailingAction: @Composable (() -> Unit)? = null,
    bottomAction: @Composable (() -> Unit)? = null,
) {
    // isSpace is false here, so even a subspace gets the round user-style avatar. The empty heroes
    // list makes SpaceMembersWithAvatar draw nothing. The avatar is keyed by the room id and
    // initialled from spaceRoom.name.
    SpaceRoomItemScaffold(
        avatarData = AvatarData(id = spaceRoom.roomId.value, name = spaceRoom.name, size = AvatarSize.UserListItem),
        isSpace = false,
        heroes = persistentListOf(),
        hideAvatars = hideAvatars,
        modifier = modifier
            .then(if (isSelected) Modifier.background(ElementTheme.colors.bgSubtleSecondary) else Modifier)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
        trailingAction = trailingAction,
    ) {
        // The title uses displayName, not the name given to the avatar, and is cut to one
        // ellipsized line.
        Text(
            text = spaceRoom.displayName,
            style = ElementTheme.typography.fontBodyLgMedium,
            color = ElementTheme.colors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The count pill and the topic share one line, 8dp apart and centred vertically.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // numJoinedMembers is narrowed with toInt for the pill.
            MembersCountMolecule(memberCount = spaceRoom.numJoinedMembers.toInt())
            // Without a topic only the count pill is shown on this line.
            spaceRoom.topic?.let {
                Text(
                    text = it,
                    style = ElementTheme.typography.fontBodyMdRegular,
                    color = ElementTheme.colors.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // bottomAction sits last in the content, under the count row and above any hero avatars
        // the scaffold adds.
        bottomAction?.invoke()
    }
}

/**
 * The frame of a space list row: the avatar ([avatarData], square for a space, round otherwise;
 * left out when [hideAvatars]), then [content] with the members' avatars ([heroes]) below it, then
 * [trailingAction].
 */
@Composable
fun SpaceRoomItemScaffold(
    avatarData: AvatarData,
    isSpace: Boolean,
    heroes: ImmutableList<AvatarData>,
    hideAvatars: Boolean,
    modifier: Modifier = Modifier,
    trailingAction: @Composable (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // fillMaxWidth and the 16/12dp padding come after the caller's modifier, so anything the
    // caller chained (background, clicks) spans the padding too.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // hideAvatars removes both the leading avatar and the hero row below the text.
        if (!hideAvatars) {
            // Spaces use the Room avatar type, everything else the User type.
            Avatar(avatarData = avatarData, avatarType = if (isSpace) AvatarType.Room else AvatarType.User)
        }
        // weight(1f) gives the column only the width left after the avatar and the trailing
        // action, so long text ellipsizes instead of pushing trailingAction out.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            content()
            // An empty heroes list also draws nothing here, because SpaceMembersWithAvatar returns
            // early.
            if (!hideAvatars) SpaceMembersWithAvatar(heroes = heroes)
        }
        // The trailing action comes last at its own width.
        trailingAction?.invoke()
    }
}
