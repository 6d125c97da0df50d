/*
 * Builds one of two objects on demand, and which one depends on the constructor that made the
 * factory. The first constructor sets classId to 0, so invoke() builds a CommandExecutor from the
 * client, the joined room, a new DefaultMxcTools and the string provider. The second sets classId
 * to 1, so invoke() builds an AddRoomToSpacePresenter from the same three slots, read as other
 * types. The providers are called again on each invoke(), so every call returns a new object.
 */
package io.element.android.libraries.slashcommands.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.features.space.impl.addroom.AddRoomToSpacePresenter
import io.element.android.features.space.impl.addroom.AddRoomToSpaceSearchDataSource
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider

class MetroFactory<T : Any> :
    Factory<T> {
    // Selects what invoke() builds: 0 for the command executor, 1 for the add-room-to-space presenter
    val classId: kotlin.Int

    /**
     * Gives the client when classId is 0, and the space room list when it is 1.
     */
    val matrixClient: InstanceFactory<*>

    /**
     * Gives the joined room when classId is 0, and the search data source factory when it is 1.
     */
    val joinedRoom: InstanceFactory<*>

    /**
     * Gives the string provider when classId is 0, and the space service when it is 1.
     */
    val stringProvider: Provider<*>

    public constructor(
        matrixClient: InstanceFactory<*>,
        joinedRoom: InstanceFactory<*>,
        // Not kept: invoke() creates the mxc tools directly
        mxcTools: DefaultMxcTools.MetroFactory,
        stringProvider: DefaultOAuthRedirectUrlProvider.MetroFactory,
    ) {
        this.classId = 0
        this.matrixClient = matrixClient
        this.joinedRoom = joinedRoom
        this.stringProvider = stringProvider
    }

    public constructor(
        matrixClient: InstanceFactory<*>,
        stringProvider: DefaultProxyProvider.MetroFactory,
        joinedRoom: InstanceFactory<*>,
    ) {
        this.classId = 1
        this.matrixClient = matrixClient
        this.stringProvider = stringProvider
        this.joinedRoom = joinedRoom
    }

    /**
     * Each slot is cast to the type its branch needs. A provider of the wrong kind throws
     * ClassCastException here, not when the factory is built.
     */
    override fun invoke(): T = if (classId == 0) {
        CommandExecutor(
            matrixClient() as RustMatrixClient,
            joinedRoom() as JoinedRustRoom,
            DefaultMxcTools(),
            stringProvider() as AndroidStringProvider,
        ) as T
    } else {
        AddRoomToSpacePresenter(
            matrixClient() as RustSpaceRoomList,
            stringProvider() as RustSpaceService,
            joinedRoom() as AddRoomToSpaceSearchDataSource.Factory.Impl,
        ) as T
    }
}
