package io.element.android.features.preferences.impl.user.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.architecture.animation.springPress
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.components.tubody.TuBodyAvatarFrame
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearance
import io.element.android.libraries.matrix.api.stories.TuBodyStoryRingState
import io.element.android.libraries.matrix.ui.stories.TuBodyStoryAvatarRing
import ua.tubody.messenger.R

/**
 * The own profile's header: the avatar (in the chosen frame and glow, inside the story ring, on a
 * halo of the theme's ambient colours) with a button to add a story, and the title below it.
 * A compact header (the screen opened with a back button) is smaller. Tapping the avatar opens it;
 * its pressed state is reported through [onAvatarPressedChange].
 */
@Composable
internal fun TuBodyProfileHeader(
    title: String,
    userId: UserId,
    avatarUrl: String?,
    storyRingState: TuBodyStoryRingState,
    appearance: TuBodyAppearance?,
    animate: Boolean,
    ambientColors: List<Color>,
    compact: Boolean,
    avatarContentDescription: String,
    isAvatarPressed: Boolean,
    onAvatarPressedChange: (Boolean) -> Unit,
    onAvatarClick: () -> Unit,
    onAddStoryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val avatarSize = AvatarSize.UserHeader
    val haloSize = if (compact) 132.dp else 156.dp
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    LaunchedEffect(pressed) {
        if (pressed != isAvatarPressed) onAvatarPressedChange(pressed)
    }
    Column(
        modifier = modifier.fillMaxWidth().padding(top = if (compact) 8.dp else 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Box(
            modifier = Modifier
                .size(haloSize)
                .background(Brush.radialGradient(ambientColors.ifEmpty { listOf(Color.Transparent, Color.Transparent) }), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            TuBodyStoryAvatarRing(storyRingState, strokeWidth = 3.dp, padding = 3.dp) {
                Box(
                    modifier = Modifier
                        .springPress(interactionSource)
                        .clip(CircleShape)
                        .clickable(interactionSource = interactionSource, indication = null, onClick = onAvatarClick)
                        .semantics { contentDescription = avatarContentDescription },
                ) {
                    val avatarData = AvatarData(userId.value, title, avatarUrl, avatarSize)
                    val frameStyleId = appearance?.frameStyleId
                    val glowStyleId = appearance?.glowStyleId
                    if (frameStyleId != null || glowStyleId != null) {
                        TuBodyAvatarFrame(avatarSize.dp, frameStyleId.orEmpty(), glowStyleId.orEmpty(), isOnline = false, animate = animate) {
                            Avatar(avatarData, AvatarType.User)
                        }
                    } else {
                        Avatar(avatarData, AvatarType.User)
                    }
                }
            }
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(12.dp)
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(ElementTheme.colors.bgAccentRest)
                    .clickable(onClick = onAddStoryClick),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_compound_plus),
                    contentDescription = null,
                    tint = ElementTheme.colors.iconOnSolidPrimary,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
        Text(
            text = title,
            style = if (compact) ElementTheme.typography.fontHeadingMdBold else ElementTheme.typography.fontHeadingLgBold,
            color = ElementTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
        )
    }
}
