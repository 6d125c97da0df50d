package io.element.android.features.joinroom.impl.di

import kotlinx.coroutines.CoroutineScope
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.migration.impl.DefaultMigrationStore
import io.element.android.features.migration.impl.migrations.AppMigration01
import io.element.android.features.migration.impl.migrations.AppMigration04
import io.element.android.features.migration.impl.migrations.AppMigration09
import io.element.android.features.rageshake.impl.logs.DefaultLogFilesRemover
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.features.knockrequests.impl.list.KnockRequestsListPresenter
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.features.linknewdevice.impl.LinkNewDesktopHandler
import io.element.android.features.linknewdevice.impl.LinkNewMobileHandler
import io.element.android.features.lockscreen.impl.DefaultDeviceUnlockEntryPoint
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodePresenter

/**
 * Asks to join a room that needs an approval, with a message for its moderators. The chat
 * server here has no knocking, so the request is refused with that reason.
 */
class DefaultKnockRoom(
    private val client: RustMatrixClient,
) {
    suspend operator fun invoke(roomIdOrAlias: RoomIdOrAlias, message: String, serverNames: List<String>): Result<Unit> =
        Result.failure(UnsupportedOperationException("Knocking on rooms is not supported by ${client.homeserverUrl}"))

    /**
     * One factory class for many bindings of one provider each: [classId] picks what [invoke]
     * builds from [provider], and each call builds a new one. Ids 0 (this use case) and 9 (the
     * forget-room use case) take the session's client. The graphs' other ids build other parts'
     * classes (among them 1 the permalink session resolver, 3 the widget message serializer,
     * 6 the account deactivation presenter, 16 the lock screen store, 17 the missing key backup
     * presenter), which are added here once they exist.
     */
    class MetroFactory(
        @JvmField val provider: Provider<*>,
        @JvmField val classId: Int,
    ) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            // The session graph's own bindings (ids 60 and up).
            60 -> LinkNewDesktopHandler(provider.invoke() as CoroutineScope)
            61 -> LinkNewMobileHandler(provider.invoke() as CoroutineScope)
            62 -> DefaultDeviceUnlockEntryPoint()
            63 -> ScanQrCodePresenter(provider.invoke() as LinkNewDesktopHandler)
            0 -> DefaultKnockRoom(provider.invoke() as RustMatrixClient)
            9 -> DefaultForgetRoom(provider.invoke() as RustMatrixClient)
            // The announcement service's store (2) and the app migrations' store (27) are the
            // same class over the preferences data store factory; 28 and 29 are app migrations.
            2 -> DefaultMigrationStore(provider.invoke() as DefaultPreferencesDataStoreFactory)
            27 -> DefaultMigrationStore(provider.invoke() as DefaultPreferencesDataStoreFactory)
            28 -> AppMigration04(provider.invoke() as AppMigration01)
            29 -> AppMigration09(provider.invoke() as DefaultLogFilesRemover)
            // Room graph: the room's requests to join.
            24 -> KnockRequestsListPresenter(provider.invoke() as JoinedRustRoom)
            else -> error("No binding with id $classId in DefaultKnockRoom.MetroFactory")
        }
    }
}
