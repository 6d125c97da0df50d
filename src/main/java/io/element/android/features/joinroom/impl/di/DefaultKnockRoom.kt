package io.element.android.features.joinroom.impl.di

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.draft.ComposerDraft
import org.gallarel.rustcomponents.sdk.ComposerDraft as SdkComposerDraft

import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupPresenter
import io.element.android.features.call.impl.utils.WidgetMessageSerializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.intent.DefaultPermalinkSessionResolver
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.migration.impl.DefaultMigrationStore
import io.element.android.features.migration.impl.migrations.AppMigration01
import io.element.android.features.migration.impl.migrations.AppMigration04
import io.element.android.features.migration.impl.migrations.AppMigration09
import io.element.android.features.rageshake.impl.logs.DefaultLogFilesRemover
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.features.knockrequests.impl.list.KnockRequestsListPresenter
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.features.linknewdevice.impl.LinkNewDesktopHandler
import io.element.android.features.linknewdevice.impl.LinkNewMobileHandler
import io.element.android.features.lockscreen.impl.DefaultDeviceUnlockEntryPoint
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodePresenter
import io.element.android.features.linknewdevice.impl.screens.desktop.DesktopNoticePresenter
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.features.deactivation.impl.AccountDeactivationPresenter
import dagger.internal.DelegateFactoryMerged
import coil3.memory.MemoryCacheServiceMerged
import com.google.android.gms.tasks.zzaaMerged

/**
 * Asks to join a room that needs an approval (knocks), with a message for its moderators; the
 * server refuses it for a room that takes no knocks.
 */
class DefaultKnockRoom(
    private val client: RustMatrixClient,
) {
    suspend operator fun invoke(roomIdOrAlias: RoomIdOrAlias, message: String, serverNames: List<String>): Result<Unit> =
        withContext(client.sessionDispatcher) {
            runCatching {
                val identifier = when (roomIdOrAlias) {
                    is RoomIdOrAlias.Id -> roomIdOrAlias.roomId.value
                    is RoomIdOrAlias.Alias -> roomIdOrAlias.roomAlias.value
                }
                client.innerClient.knock(identifier, message.takeIf { it.isNotBlank() }, serverNames).destroy()
            }
        }

    /** The composer's draft of [roomId] (of the thread [threadRoot]) kept by the SDK (the merged draft store), if any. */
    suspend fun loadDraft_5aQh5ik(roomId: RoomId, threadRoot: String?): ComposerDraft? =
        client.innerClient.getRoom(roomId.value)?.use { room ->
            room.loadComposerDraft(threadRoot)?.let { ComposerDraft(it.plainText, it.htmlText) }
        }

    /** Keeps [draft] as the composer's draft of [roomId] (of the thread [threadRoot]); none clears it. */
    suspend fun saveDraft(roomId: RoomId, threadRoot: String?, draft: ComposerDraft?) {
        val room = client.innerClient.getRoom(roomId.value) ?: return
        room.use {
            if (draft == null) room.clearComposerDraft(threadRoot) else room.saveComposerDraft(SdkComposerDraft(draft.plainText, draft.htmlText), threadRoot)
        }
    }

    /**
     * One factory class for many bindings of one provider each: [classId] picks what [invoke]
     * builds from [provider], and each call builds a new one. Ids 0 (this use case) and 9 (the
     * forget-room use case) take the session's client; 2, 27, 28 and 29 are the app migrations' pieces. The graphs' other ids build other parts'
     * classes (among them 1 the permalink session resolver, 3 the widget message serializer,
     * 6 the account deactivation presenter, 16 the lock screen store, 17 the missing key backup
     * presenter), which are added here once they exist.
     */
    class MetroFactory(
        @JvmField val provider: Provider<*>,
        @JvmField val classId: Int,
    ) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            // The session graph's init8: 6 the account deactivation presenter; 8 the one-slot class merged under dagger's DelegateFactory, over the client, which the join-room presenter factory receives.
            6 -> AccountDeactivationPresenter(provider.invoke() as RustMatrixClient)
            8 -> DelegateFactoryMerged(provider.invoke())
            // The link-new-device flow's notice before a computer's QR code is scanned, over the permissions presenter factory.
            11 -> DesktopNoticePresenter(provider.invoke() as DefaultPermissionsPresenter.Factory)
            // The session graph's own bindings (ids 60 and up).
            60 -> LinkNewDesktopHandler(provider.invoke() as RustMatrixClient)
            61 -> LinkNewMobileHandler(provider.invoke() as RustMatrixClient)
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
            16 -> PreferencesLockScreenStore(provider.invoke() as DefaultPreferencesDataStoreFactory)
            1 -> DefaultPermalinkSessionResolver(provider.invoke() as MatrixSessionCache)
            // Room graph: the composer's room alias suggestions (over the room list service) and its
            // suggestions processor (over the slash commands), holding the provider of their dependency.
            19 -> MemoryCacheServiceMerged(19, provider)
            20 -> zzaaMerged(20, provider)
            // The call widget's message serializer (the graph hands it the app's JSON; it keeps its own lenient one).
            3 -> WidgetMessageSerializer()
            17 -> MissingKeyBackupPresenter(provider.invoke() as BuildMeta)
            else -> error("No binding with id $classId in DefaultKnockRoom.MetroFactory")
        }
    }
}
