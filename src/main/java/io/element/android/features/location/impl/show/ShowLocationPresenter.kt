/*
 * Combines the message's fixed location with the user's live one into ShowLocationState,
 * recomputed on each composition. The user-location flow is live only while permission is granted.
 * Tracking is kept with rememberSaveable so it survives recreation.
 */
package io.element.android.features.location.impl.show

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import io.element.android.features.location.impl.common.actions.AndroidLocationActions
import io.element.android.features.location.impl.common.permissions.DefaultPermissionsPresenter
import io.element.android.features.location.impl.common.userlocation.DefaultUserLocationStateFactory
import io.element.android.features.location.impl.common.userlocation.UserLocationState
import io.element.android.libraries.architecture.Presenter
import kotlinx.coroutines.flow.flowOf

/**
 * Shows the location of a message ([params]); with the permission, the user's own location too
 * (followed on request). The location opens in a map app through [locationActions].
 */
class ShowLocationPresenter(
    private val params: DefaultShowLocationEntryPoint.Params,
    private val permissionsPresenter: DefaultPermissionsPresenter,
    private val locationActions: AndroidLocationActions,
    private val userLocationStateFactory: DefaultUserLocationStateFactory,
    private val sessionUserId: String,
) : Presenter<ShowLocationState> {
    interface Factory {
        fun create(params: DefaultShowLocationEntryPoint.Params): ShowLocationPresenter

        typealias Impl = `ShowLocationPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): ShowLocationState {
        val permissions = permissionsPresenter.present()
        // Reported as on only while permission is also granted, so a revoke turns tracking off in
        // the state without clearing it here.
        var track by rememberSaveable { mutableStateOf(false) }
        val context = LocalContext.current
        // Remembered per permission value: granting access starts location updates, and revoking
        // it swaps in a single null state.
        val userLocationFlow = remember(permissions.isGranted) {
            if (permissions.isGranted) userLocationStateFactory.create(context) else flowOf(UserLocationState(null))
        }
        val userLocation by userLocationFlow.collectAsState(UserLocationState(null))
        // The message's item is always first; the user's own follows only once a fix is known.
        // That gives two items with a fix and one without.
        val items = listOf(LocationShareItem(null, params.location, isOwnUser = false)) +
            listOfNotNull(userLocation.location?.let { LocationShareItem(sessionUserId, it, isOwnUser = true) })
        return ShowLocationState(params.location, params.description, items, track && permissions.isGranted, permissions.isGranted) { event ->
            when (event) {
                is ShowLocationEvent.TrackMyLocation -> if (event.enabled && !permissions.isGranted) {
                    permissions.requestPermissions()
                } else {
                    track = event.enabled
                }
                // Opens the message's location, not the user's, with its description.
                ShowLocationEvent.OpenInMapApp -> locationActions.openLocation(params.location, params.description)
            }
        }
    }
}
