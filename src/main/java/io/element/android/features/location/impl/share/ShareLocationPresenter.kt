/*
 * Builds ShareLocationState on each composition from three sources: the permissions presenter, a
 * user-location flow that is live only while permission is granted, and local state for the last
 * send and the live-share flag. Events are handled in the returned eventSink. One-off sends run in
 * a coroutine and report through sendAction. Live-share start and stop call the manager directly,
 * and permission requests are forwarded.
 */
package io.element.android.features.location.impl.share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import io.element.android.features.location.api.Location
import io.element.android.features.location.impl.common.permissions.DefaultPermissionsPresenter
import io.element.android.features.location.impl.common.userlocation.DefaultUserLocationStateFactory
import io.element.android.features.location.impl.common.userlocation.UserLocationState
import io.element.android.features.location.impl.live.DefaultActiveLiveLocationShareManager
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Shares a location in [room]: the user's current one or a pin, as a location message, or the
 * user's live location for a while ([liveLocationShareManager]).
 */
class ShareLocationPresenter(
    private val permissionsPresenter: DefaultPermissionsPresenter,
    private val room: JoinedRustRoom,
    private val liveLocationShareManager: DefaultActiveLiveLocationShareManager,
    private val userLocationStateFactory: DefaultUserLocationStateFactory,
) : Presenter<ShareLocationState> {
    interface Factory {
        fun create(): ShareLocationPresenter

        /**
         * Names the concrete factory class so the node can depend on Factory.Impl.
         */
        typealias Impl = `ShareLocationPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): ShareLocationState {
        val permissions = permissionsPresenter.present()
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current
        // Keyed on the permission flag: a grant swaps the constant null flow for a live one and a
        // revoke drops it. collectAsState then follows the new flow.
        val userLocationFlow = remember(permissions.isGranted) {
            if (permissions.isGranted) userLocationStateFactory.create(context) else flowOf(UserLocationState(null))
        }
        val userLocation by userLocationFlow.collectAsState(UserLocationState(null))
        var sendAction: AsyncAction<Unit> by remember { mutableStateOf(AsyncAction.Uninitialized) }
        // Read from the manager only when first remembered; afterwards only the start and stop
        // results below change it.
        var isLiveSharing by remember { mutableStateOf(liveLocationShareManager.isSharing(room)) }
        return ShareLocationState(userLocation.location, permissions.isGranted, isLiveSharing, sendAction) { event ->
            when (event) {
                is ShareLocationEvent.SendLocation -> coroutineScope.launch {
                    // Loading is set before the send; the fold then maps the Result to Success or
                    // to Failure with its error.
                    sendAction = AsyncAction.Loading
                    sendAction = sendLocation(event.location, event.isPin).fold({ AsyncAction.Success(Unit) }, { AsyncAction.Failure(it) })
                }
                is ShareLocationEvent.StartLiveShare -> liveLocationShareManager.start(room, event.durationMillis)
                    .onSuccess { isLiveSharing = true }
                    .onFailure { sendAction = AsyncAction.Failure(it) }
                // Live-share failures are stored in sendAction as well, so the node shows their
                // message in the same failure text as a failed send.
                ShareLocationEvent.StopLiveShare -> liveLocationShareManager.stop(room)
                    .onSuccess { isLiveSharing = false }
                    .onFailure { sendAction = AsyncAction.Failure(it) }
                ShareLocationEvent.RequestPermissions -> permissions.requestPermissions()
            }
        }
    }

    /** A location message: its body and geo URI, and the location and asset (self or pin) of MSC3488. */
    fun sendLocation(location: Location, isPin: Boolean): Result<Unit> = runCatching {
        // The geo URI is built once and reused in body, geo_uri and the MSC3488 location, so all
        // three agree.
        val geoUri = location.toGeoUri()
        val content = buildJsonObject {
            put("msgtype", "m.location")
            put("body", "Location $geoUri")
            put("geo_uri", geoUri)
            put("org.matrix.msc3488.location", buildJsonObject { put("uri", geoUri) })
            // isPin picks the asset type: m.pin for a chosen point, m.self for the user's own
            // position.
            put("org.matrix.msc3488.asset", buildJsonObject { put("type", if (isPin) "m.pin" else "m.self") })
        }
        // Sent as a raw m.room.message event. Anything thrown is caught by runCatching and
        // returned as a failed Result.
        room.innerRoom.sendRaw("m.room.message", content.toString(), null)
    }
}
