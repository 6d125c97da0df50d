package io.element.android.features.roomaliasresolver.impl.di

import dev.zacsweers.metro.Provider
import io.element.android.features.roomaliasresolver.impl.RoomAliasResolverPresenter
import io.element.android.libraries.matrix.api.core.RoomAlias
import io.element.android.libraries.matrix.impl.RustMatrixClient

/**
 * The presenter factory that the graph's binding container provides (its anonymous object, under
 * its binary name): builds the resolver of one alias over the session's client.
 */
class `RoomAliasResolverBindingContainer$providesRoomAliasResolverPresenterFactory$1`(
    private val client: Provider<*>,
) {
    fun create(roomAlias: RoomAlias): RoomAliasResolverPresenter =
        RoomAliasResolverPresenter(roomAlias, client.invoke() as RustMatrixClient)
}
