package io.element.android.features.location.impl.show

import dev.zacsweers.metro.Provider
import io.element.android.features.location.impl.common.actions.AndroidLocationActions
import io.element.android.features.location.impl.common.permissions.DefaultPermissionsPresenter
import io.element.android.features.location.impl.common.userlocation.DefaultUserLocationStateFactory
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import org.maplibre.compose.map.MapStyleState

/**
 * The presenter factory that the graph hands to the node, over its nine-slot holder: the location
 * permissions factory, the location actions, ..., the room (sixth), ..., the user location state
 * factory (eighth).
 */
class `ShowLocationPresenter$Factory$Impl`(
    @JvmField val delegateFactory: MapStyleState,
) : ShowLocationPresenter.Factory {
    override fun create(params: DefaultShowLocationEntryPoint.Params): ShowLocationPresenter = ShowLocationPresenter(
        params = params,
        permissionsPresenter = (delegateFactory.owner.provided() as DefaultPermissionsPresenter.Factory).create(),
        locationActions = delegateFactory.declarations.provided() as AndroidLocationActions,
        userLocationStateFactory = delegateFactory.loadStates.provided() as DefaultUserLocationStateFactory,
        sessionUserId = (delegateFactory.`baseStyleState$delegate`.provided() as JoinedRustRoom).sessionId.value,
    )

    private fun Any?.provided(): Any? = (this as Provider<*>).invoke()
}
