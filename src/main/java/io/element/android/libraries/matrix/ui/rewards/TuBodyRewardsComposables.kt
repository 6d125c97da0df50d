package io.element.android.libraries.matrix.ui.rewards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import coil3.compose.AsyncImage
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.theme.avatarColorsFor
import io.element.android.libraries.designsystem.components.tubody.TuBodyBadgeStyle
import io.element.android.libraries.designsystem.components.tubody.TuBodyCoverArt
import io.element.android.libraries.designsystem.components.tubody.TuBodyCoverStyle
import io.element.android.libraries.designsystem.components.tubody.TuBodyVerifiedBadge
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearance
import io.element.android.libraries.matrix.api.rewards.TuBodyBadge
import io.element.android.libraries.matrix.api.rewards.TuBodyCover
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import kotlinx.coroutines.flow.map
import ua.tubody.messenger.R
import java.text.DateFormat
import java.util.Date

/** The session's rewards repository; null outside a [TuBodyRewardsHost]. */
val LocalTuBodyRewardsRepository = staticCompositionLocalOf<DefaultTuBodyRewardsRepository?> { null }

/** Makes [repository] available to the avatars, badges and covers of [content]. */
@Composable
fun TuBodyRewardsHost(
    repository: DefaultTuBodyRewardsRepository,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalTuBodyRewardsRepository provides repository, content = content)
}

/**
 * The appearance (badge, cover, frame, glow) of [userId], null until it is known or outside a
 * [TuBodyRewardsHost]. It is asked for once; with [refreshOnResume] also each time the screen
 * resumes (the repository's cache still limits how often it is fetched).
 */
@Composable
fun rememberTuBodyAppearance(userId: UserId, refreshOnResume: Boolean = false): State<TuBodyAppearance?> {
    val repository = LocalTuBodyRewardsRepository.current ?: return remember { mutableStateOf(null) }
    LaunchedEffect(repository, userId) {
        repository.requestAppearances(listOf(userId))
    }
    if (refreshOnResume) {
        LifecycleResumeEffect(repository, userId) {
            repository.requestAppearances(listOf(userId))
            onPauseOrDispose { }
        }
    }
    val flow = remember(repository, userId) { repository.appearancesFlow.map { it[userId] } }
    return flow.collectAsState(initial = repository.appearancesFlow.value[userId])
}

/**
 * A reward [badge] drawn as the verified badge of its style, with its title after it when
 * [showLabel]. With [showInfoOnClick], a tap opens the badge's details.
 */
@Composable
fun TuBodyBadgeWithInfo(
    badge: TuBodyBadge,
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
    showLabel: Boolean = false,
    showInfoOnClick: Boolean = true,
) {
    var showInfo by remember { mutableStateOf(false) }
    Row(
        modifier = if (showInfoOnClick) modifier.clickable { showInfo = true } else modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        TuBodyVerifiedBadge(size = size, style = TuBodyBadgeStyle.fromId(badge.styleId), animated = true)
        if (showLabel) {
            Text(
                text = badge.title,
                style = ElementTheme.typography.fontBodySmMedium,
                color = ElementTheme.colors.textSecondary,
                maxLines = 1,
            )
        }
    }
    if (showInfo) {
        TuBodyBadgeInfoDialog(badge = badge, onDismiss = { showInfo = false })
    }
}

/** The badge of [userId], if the user shows one; nothing otherwise. */
@Composable
fun TuBodyUserBadge(
    userId: UserId,
    modifier: Modifier = Modifier,
    size: Dp = 16.dp,
    showLabel: Boolean = false,
) {
    val badge = rememberTuBodyAppearance(userId).value?.badge ?: return
    TuBodyBadgeWithInfo(badge = badge, modifier = modifier, size = size, showLabel = showLabel)
}

/** The details of a reward [badge]: its title, description, when it was granted and until when. */
@Composable
fun TuBodyBadgeInfoDialog(
    badge: TuBodyBadge,
    onDismiss: () -> Unit,
) {
    val dateFormat = remember { DateFormat.getDateInstance(DateFormat.MEDIUM) }
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { TuBodyVerifiedBadge(size = 40.dp, style = TuBodyBadgeStyle.fromId(badge.styleId), animated = true) },
        title = { Text(text = badge.title, style = ElementTheme.typography.fontHeadingSmMedium) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (badge.description.isNotBlank()) {
                    Text(text = badge.description, style = ElementTheme.typography.fontBodyMdRegular)
                }
                val granted = dateFormat.format(Date(badge.grantedAtMillis))
                val expires = badge.expiresAtMillis?.let { dateFormat.format(Date(it)) }
                Text(
                    text = if (expires != null) "$granted – $expires" else granted,
                    style = ElementTheme.typography.fontBodySmRegular,
                    color = ElementTheme.colors.textSecondary,
                )
            }
        },
        confirmButton = {
            TextButton(text = stringResource(R.string.action_ok), onClick = onDismiss)
        },
    )
}

/**
 * A profile cover: a reward style drawn as its illustrated scene, an image (a catalog cover or the
 * user's own photo), or, with no cover, a gradient in the colours of [userId]'s avatar with the
 * avatar at [avatarUrl] faintly over it.
 */
@Composable
fun TuBodyCoverBackground(
    cover: TuBodyCover?,
    userId: String?,
    avatarUrl: String?,
    modifier: Modifier = Modifier,
    animated: Boolean = true,
) {
    when (cover) {
        is TuBodyCover.Style -> {
            val style = TuBodyCoverStyle.fromId(cover.styleId)
            if (style != null) {
                TuBodyCoverArt(style, animated, modifier)
            } else {
                DefaultCover(userId, null, modifier)
            }
        }
        is TuBodyCover.Image -> AsyncImage(
            model = cover.mxcUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = modifier,
        )
        null -> DefaultCover(userId, avatarUrl, modifier)
    }
}

@Composable
private fun DefaultCover(userId: String?, avatarUrl: String?, modifier: Modifier) {
    val colors = avatarColorsFor(userId.orEmpty())
    Box(modifier.background(Brush.linearGradient(listOf(colors.background, colors.foreground)))) {
        if (avatarUrl != null) {
            AsyncImage(
                model = avatarUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize().alpha(0.25f),
            )
        }
    }
}
