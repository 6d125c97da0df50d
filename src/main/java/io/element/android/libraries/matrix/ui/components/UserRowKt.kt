/*
 * Entry points that take the composer, a changed flag and a default bitmask alongside each row's
 * arguments. Each one runs the matching composable through runComposable. A null modifier falls
 * back to Modifier, and dp values arrive as Float and are wrapped in Dp. Composable lambdas of
 * type (Composer, Int) are adapted to plain composable lambdas by calling them with
 * currentComposer and 0. Only bit 0b1000 of default is read, in two methods; the other defaults
 * come from nulls.
 */
package io.element.android.libraries.matrix.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.utils.runComposable
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.matrix.api.user.MatrixUser
import kotlinx.collections.immutable.ImmutableList

/**
 * The user rows by their compiled names, for code that holds the composer (dp as floats). A flag
 * set in `default` leaves that argument at its default.
 */
object UserRowKt {
    /**
     * A null avatarSize falls back to AvatarSize.UserListItem. The padding default comes from the
     * bitmask, not from a null.
     */
    @JvmStatic
    fun MatrixUserRow_hGBTI10(
        matrixUser: MatrixUser,
        modifier: Modifier?,
        avatarSize: AvatarSize?,
        horizontalPadding: Float,
        trailingContent: (@Composable () -> Unit)?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            // For example, default = 0b1000 gives 16.dp whatever horizontalPadding holds, while
            // default = 0 with horizontalPadding = 8f gives 8.dp. The infix and binds tighter than
            // !=, so the mask is applied before the comparison.
            MatrixUserRow(
                matrixUser = matrixUser,
                modifier = modifier ?: Modifier,
                avatarSize = avatarSize ?: AvatarSize.UserListItem,
                horizontalPadding = if (default and 0b1000 != 0) 16.dp else Dp(horizontalPadding),
                trailingContent = trailingContent,
            )
        }
    }

    /**
     * Same name as the composable but with a nullable modifier and the flag arguments, so the
     * inner call below resolves to the composable.
     */
    @JvmStatic
    fun UnresolvedUserRow(
        avatarData: AvatarData,
        id: String,
        modifier: Modifier?,
        enabled: Boolean,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            // Bit 0b1000 forces enabled to true. Otherwise the passed flag decides whether the row
            // is drawn faded.
            UnresolvedUserRow(avatarData, id, modifier ?: Modifier, if (default and 0b1000 != 0) true else enabled)
        }
    }

    /** [SpaceMembersWithAvatar], with the flags first as the restart lambdas call it. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun SpaceMembersWithAvatar(default: Int, changed: Int, composer: Composer, modifier: Modifier?, heroes: ImmutableList<*>) {
        composer.runComposable {
            SpaceMembersWithAvatar(heroes as ImmutableList<AvatarData>, modifier ?: Modifier)
        }
    }

    /**
     * heroes arrives as ImmutableList<*> and numberOfMembers is passed on unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun SpaceMembersView(heroes: ImmutableList<*>, numberOfMembers: Int, modifier: Modifier?, composer: Composer, changed: Int, default: Int) {
        // The unchecked cast trusts every element to be an AvatarData; a wrong element fails only
        // where the avatars read it.
        composer.runComposable {
            SpaceMembersView(heroes as ImmutableList<AvatarData>, numberOfMembers, modifier ?: Modifier)
        }
    }

    /** [SpaceRoomItemScaffold]; [content] is the compiled composable lambda of the row's text. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun SpaceRoomItemScaffold(
        avatarData: AvatarData,
        isSpace: Boolean,
        heroes: ImmutableList<*>,
        hideAvatars: Boolean,
        modifier: Modifier?,
        trailingAction: Function2<Composer, Int, *>?,
        content: Function2<Composer, Int, *>,
        composer: Composer,
        changed: Int,
    ) {
        // Both composable lambdas are invoked with the composer current at that point and 0 as
        // their changed flags.
        composer.runComposable {
            // A null trailingAction stays null, so the scaffold draws no trailing slot. A non-null
            // one is wrapped to call through with currentComposer.
            SpaceRoomItemScaffold(
                avatarData = avatarData,
                isSpace = isSpace,
                heroes = heroes as ImmutableList<AvatarData>,
                hideAvatars = hideAvatars,
                modifier = modifier ?: Modifier,
                trailingAction = trailingAction?.let { action -> { action(currentComposer, 0) } },
            ) { content(currentComposer, 0) }
        }
    }

    /**
     * Same adaptation as the scaffold, for both optional slots; the click callbacks are passed
     * through as they are.
     */
    @JvmStatic
    fun SpaceRoomItemView(
        spaceRoom: SpaceRoom,
        isSelected: Boolean,
        hideAvatars: Boolean,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        modifier: Modifier?,
        trailingAction: Function2<Composer, Int, *>?,
        bottomAction: Function2<Composer, Int, *>?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            // A null bottomAction or trailingAction stays null, so that slot is left out of the
            // row.
            SpaceRoomItemView(
                spaceRoom = spaceRoom,
                isSelected = isSelected,
                hideAvatars = hideAvatars,
                onClick = onClick,
                onLongClick = onLongClick,
                modifier = modifier ?: Modifier,
                trailingAction = trailingAction?.let { action -> { action(currentComposer, 0) } },
                bottomAction = bottomAction?.let { action -> { action(currentComposer, 0) } },
            )
        }
    }
}
