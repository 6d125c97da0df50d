package io.element.android.features.messages.impl.timeline.components.event

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import io.element.android.features.messages.impl.timeline.di.LocalTimelineItemPresenterFactories
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemVoiceContent
import io.element.android.features.messages.impl.voicemessages.timeline.VoiceMessagePresenter
import io.element.android.libraries.textcomposer.TextComposerKtExternalSyntheticLambda3
import io.element.android.libraries.textcomposer.model.VoiceMessagePlayerEvent
import io.element.android.libraries.ui.utils.time.toHumanReadableDuration
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemImageContent
import io.element.android.libraries.matrixmedia.api.MediaRequestData
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import io.element.android.features.messages.impl.timeline.TimelineEvent
import io.element.android.features.messages.impl.timeline.TimelineState
import io.element.android.features.poll.api.pollcontent.PollContentView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.messages.impl.link.Link
import io.element.android.features.messages.impl.link.linkifiedText
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemLocationContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemRedactedContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStateContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextBasedContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineTextMetadata
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState
import io.element.android.features.preferences.impl.mail.TuBodyMailViewLambda55
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.experience.TuBodyExperiencePlaybackGuard
import ua.tubody.messenger.R
import kotlinx.coroutines.delay
import kotlin.math.sin

/** The room screen's timeline, whose polls the rows draw and whose presenter takes their votes and ends (none outside a room screen). */
val LocalTimelineState = compositionLocalOf<TimelineState?> { null }

/**
 * The content of a timeline event: a poll (its answers to vote for), a text (its links, colours and hidden spoilers, or the
 * experience it carries: an effect over it, a gift box to open, a game's note), a location, a state
 * change, a removed message. A tap goes to [onContentClick], a double tap to [onDoubleClick], a
 * long press to [onContentLongClick]; a link to [onLinkClick] (a link to a user to
 * [onUserDataClick]). A text reports its layout to [onContentLayoutChange].
 */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TimelineItemEventContentView(
    eventId: EventId?,
    content: TimelineItemEventContent,
    onContentClick: (() -> Unit)?,
    onGalleryItemClick: (Int) -> Unit,
    timelineProtectionState: TimelineProtectionState,
    onContentLongClick: (() -> Unit)?,
    onLinkClick: (Link) -> Unit,
    onUserDataClick: (UserId) -> Unit,
    onDoubleClick: (EventId?) -> Unit,
    modifier: Modifier = Modifier,
    hideMediaContent: Boolean = false,
    onContentLayoutChange: (TextLayoutResult) -> Unit = {},
) {
    val clickModifier = if (onContentClick != null || onContentLongClick != null) {
        modifier.combinedClickable(
            onClick = onContentClick ?: {},
            onLongClick = onContentLongClick,
            onDoubleClick = { onDoubleClick(eventId) },
        )
    } else {
        modifier
    }
    val timelineState = LocalTimelineState.current
    val poll = eventId?.let { timelineState?.polls?.get(it) }
    if (poll != null) {
        val sink = timelineState!!.eventSink
        PollContentView(poll, { id, answer -> sink(TimelineEvent.SelectPollAnswer(id, answer)) }, null, { sink(TimelineEvent.EndPoll(it)) }, clickModifier)
        return
    }
    when (content) {
        is TimelineItemTextBasedContent -> TimelineItemTextView(eventId, content, clickModifier, onLinkClick, onUserDataClick, onContentLayoutChange)
        is TimelineItemLocationContent -> Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(ImageVector.vectorResource(R.drawable.ic_compound_location_pin), null)
            Text(
                text = content.description ?: "${content.location.lat}, ${content.location.lon}",
                modifier = clickModifier,
                color = ElementTheme.colors.textPrimary,
            )
        }
        is TimelineItemStateContent -> Text(
            text = content.body,
            modifier = clickModifier,
            textAlign = TextAlign.Center,
            style = ElementTheme.typography.fontBodySmRegular,
            color = ElementTheme.colors.textSecondary,
        )
        // An image shows its preview (loaded from its mxc:// URL by the session's image loader), or only its name while its media is hidden.
        is TimelineItemImageContent -> if (hideMediaContent) {
            Text(
                text = content.filename,
                modifier = clickModifier,
                color = ElementTheme.colors.textSecondary,
            )
        } else AsyncImage(
            model = MediaRequestData(content.mediaSource, MediaRequestData.Kind.Thumbnail(IMAGE_PREVIEW_SIZE, IMAGE_PREVIEW_SIZE)),
            contentDescription = content.filename,
            contentScale = ContentScale.Fit,
            modifier = clickModifier.sizeIn(maxWidth = 240.dp, maxHeight = 240.dp),
        )
        is TimelineItemVoiceContent -> TimelineItemVoiceView(content, clickModifier)
        TimelineItemRedactedContent -> Text(
            text = stringResource(R.string.common_message_removed),
            modifier = clickModifier,
            style = ElementTheme.typography.fontBodyMdRegular,
            color = ElementTheme.colors.textSecondary,
        )
        else -> Unit
    }
}

/**
 * A voice message: its player (the room's item presenter of voice messages), a play or pause
 * button (the first commit's clicks that send [VoiceMessagePlayerEvent]s), how far it played and
 * the time (played, else its length).
 */
@Composable
private fun TimelineItemVoiceView(content: TimelineItemVoiceContent, modifier: Modifier) {
    val factory = LocalTimelineItemPresenterFactories.current.factories[TimelineItemVoiceContent::class.java] as VoiceMessagePresenter.Factory
    val presenter = remember(content) { factory.create(content) }
    val state = presenter.present()
    Row(modifier = modifier.widthIn(max = 240.dp), verticalAlignment = Alignment.CenterVertically) {
        val click = remember(state) { TextComposerKtExternalSyntheticLambda3(if (state.isPlaying) PAUSE else PLAY, state.eventSink as (Any?) -> Any?) }
        IconButton(onClick = { click.invoke() }) {
            Icon(
                imageVector = ImageVector.vectorResource(if (state.isPlaying) R.drawable.ic_compound_pause_solid else R.drawable.ic_compound_play_solid),
                contentDescription = stringResource(if (state.isPlaying) R.string.a11y_pause else R.string.a11y_play),
            )
        }
        LinearProgressIndicator(progress = { state.progress }, modifier = Modifier.weight(1f))
        Text(
            text = toHumanReadableDuration(state.timeMillis),
            modifier = Modifier.padding(start = 8.dp),
            style = ElementTheme.typography.fontBodySmRegular,
            color = ElementTheme.colors.textSecondary,
        )
    }
}

/** The ids of the merged click that sends a player's play, and its pause. */
private const val PLAY = 0
private const val PAUSE = 26

/** The size asked of an image's preview, in pixels. */
private const val IMAGE_PREVIEW_SIZE = 480L

/** The prefix of the links that name a user. */
private const val USER_PERMALINK = "https://matrix.to/#/@"

/**
 * A text message. Its experience envelope ([TimelineTextMetadata.experienceParsed]) is not shown:
 * an effect plays over the text, a gift shows a box that opens (once per gift) to the text, a
 * game shows that it is no longer available.
 */
@Composable
private fun TimelineItemTextView(
    eventId: EventId?,
    content: TimelineItemTextBasedContent,
    modifier: Modifier,
    onLinkClick: (Link) -> Unit,
    onUserDataClick: (UserId) -> Unit,
    onContentLayoutChange: (TextLayoutResult) -> Unit,
) {
    val metadata = remember(content) { TimelineTextMetadata(content) }
    val experience = metadata.experienceParsed
    var revealedSpoilers by remember(content) { mutableStateOf(emptySet<Int>()) }
    val onLink: (Link) -> Unit = { link ->
        if (link.url.startsWith(USER_PERMALINK)) onUserDataClick(UserId(link.url.removePrefix("https://matrix.to/#/"))) else onLinkClick(link)
    }
    val text = when {
        experience.effectKey != null || experience.giftStyleKey != null || experience.isLegacyGameInvite -> AnnotatedString(experience.cleanBody)
        else -> linkifiedText(content, onLink, revealedSpoilers) { revealedSpoilers = revealedSpoilers + it }
    }
    val giftStyle = experience.giftStyleKey
    when {
        giftStyle != null -> GiftView(eventId?.value ?: content.body, experience.cleanBody, modifier)
        experience.effectKey != null -> Box {
            MessageText(text, modifier, onContentLayoutChange)
            ExperienceEffect(experience.effectKey, Modifier.matchParentSize())
        }
        else -> MessageText(text, modifier, onContentLayoutChange)
    }
}

/** The size of the messages' text, in sp (the stored one of Settings, Appearance). */
val LocalMessageTextSize = compositionLocalOf { 16 }

@Composable
private fun MessageText(text: AnnotatedString, modifier: Modifier, onContentLayoutChange: (TextLayoutResult) -> Unit) {
    val style = ElementTheme.typography.fontBodyLgRegular
    val size = LocalMessageTextSize.current
    androidx.compose.material3.Text(
        text = text,
        modifier = modifier,
        color = ElementTheme.colors.textPrimary,
        style = style.copy(fontSize = size.sp, lineHeight = style.lineHeight * (size / style.fontSize.value)),
        onTextLayout = onContentLayoutChange,
    )
}

/**
 * A gift: a closed box until the user opens it with a tap (it shakes and opens: the merged click
 * [TuBodyMailViewLambda55] id 2, which marks the gift unwrapped), then its text. A gift opened once
 * stays open ([TuBodyExperiencePlaybackGuard]'s unwrapped gifts).
 */
@Composable
private fun GiftView(giftId: String, text: String, modifier: Modifier) {
    val unwrapped by TuBodyExperiencePlaybackGuard.unwrappedGiftIdsFlow.collectAsState()
    val animatable = remember(giftId) { Animatable(0f) }
    val opened = giftId in (unwrapped as Set<*>)
    val feedback = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    val content = TuBodyExperienceTimelineViewContent(
        hasAction = true,
        interactionSource = remember { MutableInteractionSource() },
        animatable = animatable,
        feedback = feedback,
        enabled = true,
        scope = scope,
        onClickLabel = stringResource(R.string.screen_room_timeline_open_gift),
        text = text,
        primaryColor = Color(0xFFE11D48),
        secondaryColor = Color(0xFFFB7185),
        accentColor = Color(0xFFFACC15),
    )
    val label = stringResource(R.string.screen_room_timeline_open_gift)
    val open = remember(giftId) { TuBodyMailViewLambda55(2, animatable, feedback, scope, giftId, true) }
    AnimatedContent(
        targetState = opened,
        modifier = if (opened) modifier else modifier.clickable(onClickLabel = label, onClick = open).semantics { contentDescription = label },
        label = "gift",
    ) {
        content(this, it)
    }
}

/** The glyph and colour each effect draws with. */
private val EFFECTS = mapOf(
    "hearts" to Color(0xFFEC4899),
    "snow" to Color(0xFFE0F2FE),
    "fire" to Color(0xFFF97316),
    "fireworks" to Color(0xFFFACC15),
    "lightning" to Color(0xFFFDE047),
    "confetti" to Color(0xFF22C55E),
    "glow_particles" to Color(0xFFA855F7),
    "shatter_glass" to Color(0xFF93C5FD),
)

/** An effect of a message ([key]): particles of its colour falling over the message for three seconds. */
@Composable
private fun ExperienceEffect(key: String, modifier: Modifier) {
    var playing by remember(key) { mutableStateOf(true) }
    val progress = remember(key) { Animatable(0f) }
    LaunchedEffect(progress) { progress.animateTo(1f, tween(durationMillis = EFFECT_MILLIS.toInt(), easing = LinearEasing)) }
    // The effect ends after its time, however fast the system runs animations.
    LaunchedEffect(key) {
        delay(EFFECT_MILLIS)
        playing = false
    }
    if (!playing) return
    val color = EFFECTS[key] ?: Color.White
    Canvas(modifier.semantics { contentDescription = key }) {
        val phase = progress.value
        repeat(PARTICLES) { index ->
            val x = size.width * ((index * 37 % PARTICLES) + 0.5f) / PARTICLES
            val y = (size.height * (phase * 1.5f + index / PARTICLES.toFloat()) % size.height.coerceAtLeast(1f))
            drawCircle(color.copy(alpha = 1f - phase * 0.5f), radius = 3f + 2f * sin(phase * 10f + index), center = Offset(x, y))
        }
    }
}

private const val EFFECT_MILLIS = 3_000L
private const val PARTICLES = 16
