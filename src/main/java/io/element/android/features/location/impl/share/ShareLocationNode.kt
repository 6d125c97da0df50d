/*
 * Renders the share-location screen from the presenter's state and routes each press back through
 * its eventSink. Which controls appear depends on the permission and on whether a fix has arrived.
 * The node navigates up once a send succeeds.
 */
package io.element.android.features.location.impl.share

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.services.analytics.api.AnalyticsService
import ua.tubody.messenger.R

/** Shares the user's location in the room, once or live; the screen closes once it is sent. */
class ShareLocationNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: ShareLocationPresenter.Factory.Impl,
    private val analyticsService: AnalyticsService,
) : Node(buildContext, plugins = plugins) {
    private val presenter = presenterFactory.create()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // LaunchedEffect keyed on Unit runs once when the success state enters composition, so
        // navigateUp is not repeated on recomposition.
        if (state.sendAction is AsyncAction.Success) LaunchedEffect(Unit) { navigateUp() }
        Column(modifier.fillMaxSize().padding(16.dp)) {
            Text(stringResource(R.string.common_location_sharing))
            val location = state.userLocation
            when {
                // Without permission only the request button shows. With permission but no fix
                // yet, neither branch matches and nothing is shown here.
                !state.hasLocationPermission -> TextButton(onClick = { state.eventSink(ShareLocationEvent.RequestPermissions) }) {
                    Text(stringResource(R.string.screen_room_attachment_source_location))
                }
                location != null -> {
                    // Coordinates are printed with five decimals; for example, 48.8584 and 2.2945
                    // show as 48.85840, 2.29450.
                    Text("%.5f, %.5f".format(location.lat, location.lon))
                    TextButton(onClick = { state.eventSink(ShareLocationEvent.SendLocation(location, isPin = false)) }) {
                        Text(stringResource(R.string.action_share))
                    }
                }
            }
            if (state.hasLocationPermission) {
                // A single button starts or stops the live share, according to the presenter's
                // isLiveSharing flag. It appears only with permission.
                TextButton(
                    onClick = {
                        state.eventSink(if (state.isLiveSharing) ShareLocationEvent.StopLiveShare else ShareLocationEvent.StartLiveShare(LIVE_SHARE_MILLIS))
                    },
                ) { Text(if (state.isLiveSharing) "■" else "▶") }
            }
            (state.sendAction as? AsyncAction.Failure)?.let { Text(it.error.message ?: stringResource(R.string.error_unknown)) }
        }
    }

    private companion object {
        /**
         * 15 × 60 × 1000 = 900000 ms, a fifteen-minute live share.
         */
        const val LIVE_SHARE_MILLIS = 15 * 60 * 1000L
    }
}
