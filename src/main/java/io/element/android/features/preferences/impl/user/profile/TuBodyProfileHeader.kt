package io.element.android.features.preferences.impl.user.profile

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.animation.areTuBodyAnimationsEnabled
import io.element.android.libraries.architecture.animation.springPress
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearance
import io.element.android.libraries.matrix.api.stories.TuBodyStoryRingState
import io.element.android.libraries.matrix.ui.rewards.TuBodyCoverBackground
import io.element.android.libraries.matrix.ui.stories.TuBodyStoryAvatarRing

/**
 * The own profile's cover, drawn inside [TuBodyProfileContent]'s cover header: the cover the user
 * chose in their appearance, else the gradient of their avatar's colours. The title and the story
 * flag are the header's; the cover itself does not show them.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun headerContent(
    profileState: TuBodyProfileState,
    headerTitle: String,
    hasStory: Boolean,
    appearanceState: State<TuBodyAppearance?>,
) {
    TuBodyCoverBackground(
        cover = appearanceState.value?.cover,
        userId = profileState.matrixUser.userId.value,
        avatarUrl = profileState.matrixUser.avatarUrl,
        modifier = Modifier.fillMaxSize(),
        animated = areTuBodyAnimationsEnabled(),
    )
}

/**
 * The own avatar inside the profile's frame: the photo just taken ([avatarState]) until it is
 * uploaded, else the profile's avatar, in the story ring when there is one. A tap (pressed with
 * [interactionSource]) calls [onAvatarClick]; [avatarLabel] describes it, [subtitle] is the user's
 * handle that the label stands for.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun avatarContent(
    interactionSource: MutableInteractionSource,
    avatarLabel: String,
    headerTitle: String,
    onAvatarClick: () -> Unit,
    subtitle: String,
    avatarState: MutableState<Uri?>,
    storyRing: TuBodyStoryRingState?,
    profileState: TuBodyProfileState,
) {
    val avatar = @Composable {
        Box(
            modifier = Modifier
                .springPress(interactionSource)
                .clip(CircleShape)
                .clickable(interactionSource = interactionSource, indication = null, onClick = onAvatarClick)
                .semantics { contentDescription = avatarLabel },
        ) {
            val url = avatarState.value?.toString() ?: profileState.matrixUser.avatarUrl
            Avatar(AvatarData(profileState.matrixUser.userId.value, headerTitle, url, AvatarSize.UserHeader), AvatarType.User)
        }
    }
    if (storyRing != null) {
        TuBodyStoryAvatarRing(storyRing, strokeWidth = 3.dp, padding = 3.dp) { avatar() }
    } else {
        avatar()
    }
}
