package io.element.android.libraries.mediaviewer.impl.viewer

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.htmlrenderer.api.DocumentNode

/** The media viewer's composables by their compiled names, for code that holds the composer. */
object MediaViewerViewKt {
    /** A drag of more than this many pixels up or down dismisses the viewer. */
    private const val DISMISS_DISTANCE_PX = 300f

    /**
     * The viewer's [content], which the user flicks away: a vertical drag starts with
     * [onDragStarted], ends with [onDragStopped], and dismisses ([onDismiss]) once it went far
     * enough.
     */
    @JvmStatic
    fun MediaViewerFlickToDismiss(
        onDismiss: Function0<Unit>,
        modifier: Modifier,
        onDragStarted: Function0<Unit>,
        onDragStopped: Function0<Unit>,
        content: Function2<Composer, Int, *>,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        ComposeUpdater.call(composer) {
            val offset = remember { mutableFloatStateOf(0f) }
            Box(
                modifier = modifier.draggable(
                    state = rememberDraggableState { delta -> offset.floatValue += delta },
                    orientation = Orientation.Vertical,
                    onDragStarted = { onDragStarted() },
                    onDragStopped = {
                        onDragStopped()
                        if (kotlin.math.abs(offset.floatValue) > DISMISS_DISTANCE_PX) onDismiss()
                        offset.floatValue = 0f
                    },
                ),
            ) {
                content.invoke(currentComposer, 0)
            }
        }
    }

    /**
     * The viewer's bottom bar: the media's [caption] (its [captionDocument] when formatted) under
     * its [title], and, when [canShare], an [actionLabel] button that hands the title to [onAction].
     */
    @JvmStatic
    fun MediaViewerBottomBar__OVfquI(
        title: String,
        caption: CharSequence?,
        captionDocument: DocumentNode?,
        actionLabel: String,
        canShare: Boolean,
        onAction: Function1<String, Unit>,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) {
            Column(modifier = modifier.fillMaxWidth().padding(16.dp)) {
                Text(text = title, color = ElementTheme.colors.textPrimary)
                if (!caption.isNullOrEmpty()) Text(text = caption.toString(), color = ElementTheme.colors.textSecondary)
                if (canShare) TextButton(onClick = { onAction(title) }) { Text(actionLabel) }
            }
        }
    }
}
