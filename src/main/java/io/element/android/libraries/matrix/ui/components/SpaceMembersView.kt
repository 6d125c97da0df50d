package io.element.android.libraries.matrix.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.atomic.molecules.MembersCountMolecule
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarRow
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/** The first members of a space ([heroes]) as overlapping avatars, then the [numberOfMembers] pill. */
@Composable
fun SpaceMembersView(
    heroes: ImmutableList<AvatarData>,
    numberOfMembers: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SpaceMembersWithAvatar(heroes = heroes)
        MembersCountMolecule(memberCount = numberOfMembers)
    }
}

/** Up to [MAX_HEROES] of a space's members ([heroes]) as overlapping avatars; nothing when there are none. */
@Composable
fun SpaceMembersWithAvatar(
    heroes: ImmutableList<AvatarData>,
    modifier: Modifier = Modifier,
) {
    if (heroes.isEmpty()) return
    AvatarRow(
        avatarDataList = heroes.take(MAX_HEROES).toImmutableList(),
        modifier = modifier,
    )
}

private const val MAX_HEROES = 3
