package io.element.android.features.location.impl.show

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.services.analytics.api.AnalyticsService

/** The location of a message ([DefaultShowLocationEntryPoint.Params]) and, if allowed, the user's own. */
class ShowLocationNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: ShowLocationPresenter.Factory.Impl,
    private val analyticsService: AnalyticsService,
) : Node(buildContext, plugins = plugins) {
    private val presenter = presenterFactory.create(plugins<DefaultShowLocationEntryPoint.Params>().first())

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        Column(modifier.fillMaxSize().padding(16.dp)) {
            state.description?.let { Text(it) }
            state.items.forEach { item ->
                Text((if (item.isOwnUser) "● " else "◆ ") + "%.5f, %.5f".format(item.location.lat, item.location.lon))
            }
            TextButton(onClick = { state.eventSink(ShowLocationEvent.TrackMyLocation(!state.isTrackMyLocation)) }) {
                Text(if (state.isTrackMyLocation) "◉" else "◎")
            }
            TextButton(onClick = { state.eventSink(ShowLocationEvent.OpenInMapApp) }) { Text("↗") }
        }
    }
}
