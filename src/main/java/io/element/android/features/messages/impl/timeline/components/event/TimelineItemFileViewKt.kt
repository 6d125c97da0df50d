/*
 * Adapts timeline media composables to callers that pass a composer and change flags. Each method
 * of the object hands its arguments to `ComposeUpdater.call` together with that composer, and the
 * event content entry point also casts its untyped callbacks. The image, sticker and video entry
 * points all route to one private attachment view. That view picks one of three displays: a show
 * button while media is hidden, a video's name, or an image loaded from the media URL. The
 * `validationState`, `changed`, `changed1` and `defaults` parameters are accepted but not read.
 */
package io.element.android.features.messages.impl.timeline.components.event

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import coil3.compose.AsyncImage
import io.element.android.features.messages.impl.link.Link
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContentWithAttachment
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemImageContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStickerContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemVideoContent
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.ui.media.contentvalidation.NoopContentValidationState
import ua.tubody.messenger.R

/**
 * Timeline item composables that the minifier merged under the timeline file view's facade name,
 * by that name, for code that holds the composer.
 */
object TimelineItemFileViewKt {
    /**
     * Hands the top-level overlay for `count` to `ComposeUpdater.call` with the given composer;
     * `changed` is not read.
     */
    @JvmStatic
    fun RemainingCountOverlay(count: Int, composer: Composer, changed: Int) {
        // The package-qualified name makes the call reach the top-level composable, not this
        // object's method of the same name.
        ComposeUpdater.call(composer) { io.element.android.features.messages.impl.timeline.components.event.RemainingCountOverlay(count) }
    }

    /** [TimelineItemEventContentView] in its compiled form (the content lambdas of the timeline rows call it). */
    @JvmStatic
    @Suppress("LongParameterList", "UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun TimelineItemEventContentView_4Nk5eYo(
        eventId: EventId?,
        content: TimelineItemEventContent,
        onContentClick: Function0<*>?,
        onGalleryItemClick: Function1<*, *>,
        protection: TimelineProtectionState,
        onContentLongClick: Function0<*>?,
        onLinkClick: Function1<*, *>,
        onUserDataClick: Function1<*, *>,
        onDoubleClick: Function1<*, *>,
        modifier: Modifier?,
        hideMediaContent: Boolean,
        onContentLayoutChange: Function1<*, *>?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        // The `changed`, `changed1` and `defaults` parameters are not used. A null `modifier`
        // falls back to `Modifier`, and a null `onContentLayoutChange` becomes a lambda that does
        // nothing.
        ComposeUpdater.call(composer) {
            // The casts to function types are unchecked: at runtime they only check the function's
            // arity. A callback of the wrong parameter type fails later, when it is invoked, not
            // here.
            TimelineItemEventContentView(
                eventId, content, onContentClick as (() -> Unit)?, onGalleryItemClick as (Int) -> Unit, protection,
                onContentLongClick as (() -> Unit)?, onLinkClick as (Link) -> Unit, onUserDataClick as (UserId) -> Unit,
                onDoubleClick as (EventId?) -> Unit, modifier ?: Modifier, hideMediaContent,
                (onContentLayoutChange ?: {}) as (TextLayoutResult) -> Unit,
            )
        }
    }

    /** An image of the timeline ([TimelineItemAttachmentView]). */
    @JvmStatic
    fun TimelineItemImageView(
        content: TimelineItemImageContent,
        hideMediaContent: Boolean,
        onContentClick: Function0<Unit>?,
        onLongClick: Function0<Unit>?,
        onShowContentClick: Function0<Unit>?,
        validationState: NoopContentValidationState,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) = ComposeUpdater.call(composer) { TimelineItemAttachmentView(content, hideMediaContent, onContentClick, onLongClick, onShowContentClick, modifier) }

    /** A sticker of the timeline ([TimelineItemAttachmentView]). */
    @JvmStatic
    fun TimelineItemStickerView(
        content: TimelineItemStickerContent,
        hideMediaContent: Boolean,
        onContentClick: Function0<Unit>?,
        onLongClick: Function0<Unit>?,
        onShowContentClick: Function0<Unit>?,
        validationState: NoopContentValidationState,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) = ComposeUpdater.call(composer) { TimelineItemAttachmentView(content, hideMediaContent, onContentClick, onLongClick, onShowContentClick, modifier) }

    /** A video of the timeline ([TimelineItemAttachmentView]). */
    @JvmStatic
    fun TimelineItemVideoView(
        content: TimelineItemVideoContent,
        hideMediaContent: Boolean,
        onContentClick: Function0<Unit>?,
        onLongClick: Function0<Unit>?,
        onShowContentClick: Function0<Unit>?,
        validationState: NoopContentValidationState,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) = ComposeUpdater.call(composer) { TimelineItemAttachmentView(content, hideMediaContent, onContentClick, onLongClick, onShowContentClick, modifier) }

    /**
     * A surprise gift message of the timeline with its three texts, as a merged restart lambda (`ElementCallWindowLambda14` 3)
     * calls it; the timeline is being rewritten and no file shows what it draws: it refuses.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun TuBodySurpriseGiftMessageView(
        first: String,
        second: String,
        third: String,
        flag: Boolean,
        modifier: androidx.compose.ui.Modifier,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ): Unit = throw UnsupportedOperationException("no file shows the surprise gift message view")
}

/**
 * A media file of the timeline: its picture (a video: its name after a play mark), or, while
 * media is hidden, its name and a button that shows it ([onShowContentClick]).
 */
@Composable
private fun TimelineItemAttachmentView(
    content: TimelineItemEventContentWithAttachment,
    hideMediaContent: Boolean,
    onContentClick: Function0<Unit>?,
    onLongClick: Function0<Unit>?,
    onShowContentClick: Function0<Unit>?,
    modifier: Modifier,
) {
    // A tap calls `onContentClick` only when it is non-null. `onLongClick` is passed as it is, so
    // a null value leaves the box without a long-press action. The content is centred.
    Box(modifier = modifier.combinedClickable(onClick = { onContentClick?.invoke() }, onLongClick = onLongClick), contentAlignment = Alignment.Center) {
        // The hidden check comes first, so a hidden video still shows the show button and not its
        // name.
        when {
            // The button only calls `onShowContentClick`; the caller must clear `hideMediaContent`
            // for the media to appear.
            hideMediaContent -> TextButton(onClick = { onShowContentClick?.invoke() }) { Text(stringResource(R.string.action_show)) }
            // Videos show only their name, for example "▶ clip.mp4". Images and stickers load
            // `mediaSource.url` instead, with the filename as the content description.
            content is TimelineItemVideoContent -> Text("▶ " + content.filename)
            else -> AsyncImage(model = content.mediaSource.url, contentDescription = content.filename)
        }
    }
}
