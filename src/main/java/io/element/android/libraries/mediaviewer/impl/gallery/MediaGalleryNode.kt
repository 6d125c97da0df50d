package io.element.android.libraries.mediaviewer.impl.gallery

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import dev.zacsweers.metro.Provider
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.mediaviewer.impl.gallery.di.MediaItemPresenterFactories

/** The room's media gallery: two tabs of the room's media; an item opens through the [Callback]. */
class MediaGalleryNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: MediaGalleryPresenter.Factory.Impl,
    private val mediaItemPresenterFactories: MediaItemPresenterFactories,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onItemClick(eventId: EventId)

        fun onBackClick()
    }

    private val presenter = presenterFactory.create()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        Column(modifier.fillMaxSize()) {
            Row {
                TextButton(onClick = { plugins<Callback>().forEach { it.onBackClick() } }) { Text("<") }
                MediaGalleryMode.entries.forEach { mode ->
                    TextButton(onClick = { state.eventSink(MediaGalleryEvent.ChangeMode(mode)) }, enabled = mode != state.mode) {
                        Text(mode.name)
                    }
                }
            }
            LazyColumn {
                items(state.items) { item ->
                    Column(
                        Modifier.fillMaxWidth().clickable { plugins<Callback>().forEach { it.onItemClick(item.event.eventId) } }.padding(16.dp),
                    ) {
                        Text(item.event.filename)
                        Text(mediaItemPresenterFactories.subtitle(item))
                    }
                }
            }
        }
    }

    /**
     * The graph's holder of two providers for a node factory: this node's presenter factory and
     * item presenters; the shared node factories also build other nodes over it (the troubleshoot
     * and push history screens), each reading the two slots as its own.
     */
    class MetroFactory(
        @JvmField val presenterFactory: Provider<*>,
        @JvmField val mediaItemPresenterFactories: Provider<*>,
    )
}
