/*
 * Shows a room's media one page at a time. The node takes the params from its plugins and gives
 * the presenter either a source focused on the params' event or all of the room's media. It draws
 * the presenter's state: a page counter with previous and next buttons, then the current medium, a
 * spinner, or a retry button. Key presses also change page. A text medium is read and shown as
 * text, any other goes to the local media renderer, and a flick dismiss leaves the viewer.
 */
package io.element.android.libraries.mediaviewer.impl.viewer

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.audio.api.AudioFocus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.matrix.ui.media.contentvalidation.EventContentValidationCache
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.datasource.DefaultFocusedTimelineMediaGalleryDataSourceFactory
import io.element.android.libraries.mediaviewer.impl.datasource.TimelineMediaGalleryDataSource
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaFactory
import io.element.android.libraries.mediaviewer.impl.local.DefaultLocalMediaRenderer
import io.element.android.services.toolbox.api.systemclock.SystemClock
import kotlinx.coroutines.withContext
import me.saket.telephoto.flick.FlickToDismiss
import me.saket.telephoto.flick.FlickToDismissState
import me.saket.telephoto.flick.RealFlickToDismissState
import ua.tubody.messenger.R

/**
 * The media viewer of a room: the medium of the event in its [DefaultMediaViewerEntryPoint.Params]
 * first, then the room's other media of the same group, a page at a time (buttons or keyboard).
 * A text file is shown as text; an image can be zoomed; a flick up or down closes the viewer.
 */
class MediaViewerNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: MediaViewerPresenter.Factory.Impl,
    dataSource: TimelineMediaGalleryDataSource,
    focusedDataSourceFactory: DefaultFocusedTimelineMediaGalleryDataSourceFactory,
    mediaLoader: RustMediaLoader,
    localMediaFactory: AndroidLocalMediaFactory,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val systemClock: SystemClock,
    private val pagerKeysHandler: PagerKeysHandler,
    private val textFileViewer: DefaultTextFileViewer,
    private val audioFocus: AudioFocus,
    private val userId: UserId,
    private val enterpriseService: DefaultEnterpriseService,
    private val contentScannerService: ContentScannerService,
    private val eventContentValidationCache: EventContentValidationCache,
) : Node(buildContext, plugins = plugins) {
    /**
     * Without params there is no event to start from, so it falls back to Params(null).
     */
    private val params = plugins<DefaultMediaViewerEntryPoint.Params>().firstOrNull() ?: DefaultMediaViewerEntryPoint.Params(null)
    /**
     * With an event id, the presenter gets the focused source built for it; without one, it gets
     * every media item of the room.
     */
    private val presenter = presenterFactory.create(
        params,
        params.eventId?.let { focusedDataSourceFactory.createFor(dataSource, it) } ?: dataSource.mediaItems(),
        mediaLoader,
        localMediaFactory,
    )
    /**
     * One renderer serves the node's whole life; the class holds no fields.
     */
    private val renderer = DefaultLocalMediaRenderer()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        val count = state.items.size
        // Only key-down events go to the handler, with the key code, current page and page count.
        // A non-null target page is selected and the event consumed; otherwise the event passes
        // on. focusable lets the column take focus so that key events can reach it.
        Column(
            modifier.fillMaxSize().padding(16.dp).onKeyEvent { event ->
                val target = if (event.type == KeyEventType.KeyDown) pagerKeysHandler.targetPage(event.key.nativeKeyCode, state.currentIndex, count) else null
                target?.let { state.eventSink(MediaViewerEvent.SelectPage(it)) }
                target != null
            }.focusable(),
        ) {
            Row {
                // Previous is off on the first page and next is off on the last. With no items
                // both are off, since 0 < -1 is false.
                TextButton(onClick = { state.eventSink(MediaViewerEvent.SelectPage(state.currentIndex - 1)) }, enabled = state.currentIndex > 0) { Text("<") }
                // The counter is 1-based: index 0 of 3 items reads "1 / 3", and nothing is shown
                // when there are no items.
                Text(if (count == 0) "" else "${state.currentIndex + 1} / $count", Modifier.padding(12.dp))
                TextButton(onClick = { state.eventSink(MediaViewerEvent.SelectPage(state.currentIndex + 1)) }, enabled = state.currentIndex < count - 1) { Text(">") }
            }
            // Failure draws a button with a generic error text; pressing it sends Retry for the
            // current medium.
            when (val media = state.currentMedia) {
                is AsyncData.Success -> {
                    // Keyed on the uri, so each new medium starts a new read. The value is null
                    // until the read ends. It stays null for a non-text type, a uri with no path,
                    // or an IOException, and then the renderer is used instead.
                    val lines = produceState<List<String>?>(null, media.data.uri) {
                        value = null
                        value = withContext(coroutineDispatchers.io) {
                            media.data.uri.path?.takeIf { media.data.info.mimeType.startsWith("text/") }?.let {
                                try { java.io.File(it).readLines() } catch (e: java.io.IOException) { null }
                            }
                        }
                    }.value
                    // A flick up or down closes the viewer.
                    val flickState = remember(media.data.uri) { RealFlickToDismissState() }
                    // The flick state is remembered per uri, so each page starts undismissed. This
                    // effect reruns on each gesture change and leaves the viewer once the state
                    // reads Dismissed.
                    LaunchedEffect(flickState.gestureState) {
                        if (flickState.gestureState == FlickToDismissState.GestureState.Dismissed) navigateUp()
                    }
                    FlickToDismiss(flickState) {
                        if (lines != null) textFileViewer.Render(lines) else renderer.Render(media.data)
                    }
                }
                is AsyncData.Loading -> CircularProgressIndicator()
                is AsyncData.Failure -> TextButton(onClick = { state.eventSink(MediaViewerEvent.Retry) }) {
                    Text(stringResource(R.string.error_unknown))
                }
                // Nothing is drawn in the uninitialized state.
                AsyncData.Uninitialized -> Unit
            }
        }
    }
}
