/*
 * Shows a message's location on a map, with a list of the drawn items. The user can follow their
 * own position or open the location in a map app. The node reads its Params from the plugins,
 * builds the presenter and a map state centred on that location, and renders the presenter's state
 * on each composition. Tapping an item turns tracking off through the eventSink, then animates the
 * camera to that item.
 */
package io.element.android.features.location.impl.show

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.location.api.Location
import io.element.android.services.analytics.api.AnalyticsService
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.maplibre.compose.camera.CameraAnimation
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.camera.CameraUpdate
import org.maplibre.compose.map.MainThreadChecker
import org.maplibre.compose.map.MapRuntime
import org.maplibre.compose.map.MapState
import org.maplibre.compose.map.MaplibreMap
import org.maplibre.compose.style.BaseStyle
import org.maplibre.spatialk.geojson.Position

/** The location of a message ([DefaultShowLocationEntryPoint.Params]) on a map and, if allowed, the user's own. */
class ShowLocationNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: ShowLocationPresenter.Factory.Impl,
    private val analyticsService: AnalyticsService,
) : Node(buildContext, plugins = plugins) {
    /**
     * first() throws when no Params plugin is present; the entry point passes exactly one.
     */
    private val params = plugins<DefaultShowLocationEntryPoint.Params>().first()
    /**
     * Created once per node, so the presenter keeps the same params for the node's life.
     */
    private val presenter = presenterFactory.create(params)

    /** The map of this screen, its camera first at the message's location. */
    internal val mapState = MapState(
        mapContent = {},
        initialCameraPosition = CameraPosition(params.location.toPosition(), MIN_ITEM_ZOOM),
        runtime = MapRuntime(lifecycleScope, Dispatchers.Main.immediate, MainThreadChecker()),
        initialBaseStyle = BaseStyle.Json(EMPTY_STYLE),
    )

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        val coroutineScope = rememberCoroutineScope()
        Column(modifier.fillMaxSize().padding(16.dp)) {
            // The map state is a field of the node, not composition state, so the camera survives
            // recomposition.
            MaplibreMap(mapState, Modifier.fillMaxWidth().height(240.dp))
            state.description?.let { Text(it) }
            // Each item shows a glyph (● for the user's own, ◆ for the message's) and its
            // coordinates to five decimals. Tapping an item moves the camera there.
            state.items.forEach { item ->
                Text(
                    (if (item.isOwnUser) "● " else "◆ ") + "%.5f, %.5f".format(item.location.lat, item.location.lon),
                    Modifier.clickable { showItem(state, item, coroutineScope) },
                )
            }
            // Sends the opposite of the current flag. When turning tracking on without permission,
            // the presenter requests permission instead.
            TextButton(onClick = { state.eventSink(ShowLocationEvent.TrackMyLocation(!state.isTrackMyLocation)) }) {
                Text(if (state.isTrackMyLocation) "◉" else "◎")
            }
            TextButton(onClick = { state.eventSink(ShowLocationEvent.OpenInMapApp) }) { Text("↗") }
        }
    }

    /** Stops following the user's location, then moves the camera to [item], zoomed in to at least [MIN_ITEM_ZOOM]. */
    private fun showItem(state: ShowLocationState, item: LocationShareItem, coroutineScope: CoroutineScope) {
        state.eventSink(ShowLocationEvent.TrackMyLocation(false))
        val zoom = mapState.attachmentAuthority.cameraPositionState.zoom
        // Zoom is raised to 15 when lower and kept when higher; for example, 12 becomes 15 and 17
        // stays 17.
        val target = CameraPosition(item.location.toPosition(), if (zoom < MIN_ITEM_ZOOM) MIN_ITEM_ZOOM else zoom)
        // The 300 ms ease runs in the composition's scope, so leaving the composition cancels it.
        coroutineScope.launch { mapState.animateCamera(CameraUpdate(target), CameraAnimation.Ease(CAMERA_MOVE)) }
    }

    /**
     * Position takes longitude first, then latitude, the reverse of Location's order.
     */
    private fun Location.toPosition() = Position(lon, lat)

    private companion object {
        // Also the camera's initial zoom at the message's location.
        const val MIN_ITEM_ZOOM = 15.0
        val CAMERA_MOVE = 300.milliseconds

        /** A style with no sources or layers: the map's tiles are not configured here. */
        const val EMPTY_STYLE = """{"version":8,"sources":{},"layers":[]}"""
    }
}
