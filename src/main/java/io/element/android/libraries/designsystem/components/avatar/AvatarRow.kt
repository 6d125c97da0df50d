/*
 * Stacks avatars in one Box, moving each to the right by its index times the part of its own width
 * that stays uncovered, and orders them by zIndex.
 */
package io.element.android.libraries.designsystem.components.avatar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.collections.immutable.ImmutableList

/**
 * Avatars side by side, each one covering [overlapRatio] of the one before it; the first avatar is
 * on top unless [lastOnTop].
 */
@Composable
fun AvatarRow(
    avatarDataList: ImmutableList<AvatarData>,
    modifier: Modifier = Modifier,
    avatarType: AvatarType = AvatarType.User,
    overlapRatio: Float = 0.5f,
    lastOnTop: Boolean = false,
) {
    Box(modifier = modifier) {
        // The step uses each avatar's own size. With 36 dp and overlapRatio 0.5, index 2 starts 2
        // × 18 = 36 dp in.
        avatarDataList.forEachIndexed { index, avatarData ->
            val step = avatarData.size.dp * (1f - overlapRatio)
            // With lastOnTop false, of three avatars the first gets zIndex 3 and the last gets 1,
            // so earlier ones cover later ones.
            Avatar(
                avatarData = avatarData,
                avatarType = avatarType,
                modifier = Modifier
                    .padding(start = step * index)
                    .zIndex(if (lastOnTop) index.toFloat() else (avatarDataList.size - index).toFloat()),
            )
        }
    }
}
