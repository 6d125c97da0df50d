package io.element.android.libraries.slashcommands.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.space.impl.addroom.AddRoomToSpacePresenter
import io.element.android.features.space.impl.addroom.AddRoomToSpaceSearchDataSource
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService

/**
 * The generated factory that the minifier merged under this name: the space graph's
 * add-rooms presenter provider. Each call builds a new [AddRoomToSpacePresenter] over the space's
 * room list, the space service and the factory of its search data source.
 */
class `CommandExecutor$MetroFactory`(
    @JvmField val spaceRoomList: Provider<*>,
    @JvmField val spaceService: Provider<*>,
    @JvmField val searchDataSourceFactory: Provider<*>,
) : Factory<Any> {
    override fun invoke(): Any = AddRoomToSpacePresenter(
        spaceRoomList() as RustSpaceRoomList,
        spaceService() as RustSpaceService,
        searchDataSourceFactory() as AddRoomToSpaceSearchDataSource.Factory.Impl,
    )
}
