package io.element.android.features.messages.impl.timeline.components.event

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import io.element.android.features.messages.impl.link.Link
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContent
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId

/**
 * Timeline item composables that the minifier merged under the timeline file view's facade name,
 * by that name, for code that holds the composer.
 */
object TimelineItemFileViewKt {
    @JvmStatic
    fun RemainingCountOverlay(count: Int, composer: Composer, changed: Int) {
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
        ComposeUpdater.call(composer) {
            TimelineItemEventContentView(
                eventId, content, onContentClick as (() -> Unit)?, onGalleryItemClick as (Int) -> Unit, protection,
                onContentLongClick as (() -> Unit)?, onLinkClick as (Link) -> Unit, onUserDataClick as (UserId) -> Unit,
                onDoubleClick as (EventId?) -> Unit, modifier ?: Modifier, hideMediaContent,
                (onContentLayoutChange ?: {}) as (TextLayoutResult) -> Unit,
            )
        }
    }
}
