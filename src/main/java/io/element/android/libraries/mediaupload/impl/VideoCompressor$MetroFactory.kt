package io.element.android.libraries.mediaupload.impl

import io.element.android.libraries.matrix.impl.tracing.RustTracingService
import io.element.android.libraries.core.meta.BuildMeta
import androidx.core.app.NotificationManagerCompat
import io.element.android.features.preferences.impl.developer.ShowDeveloperSettingsProvider
import io.element.android.features.preferences.impl.notifications.DefaultSystemNotificationsEnabledProvider
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporterUrlProvider
import io.element.android.features.rageshake.impl.rageshake.PreferencesRageshakeDataStore
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.features.rageshake.impl.DefaultRageshakeFeatureAvailability
import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.announcement.impl.DefaultAnnouncementService
import io.element.android.features.migration.impl.migrations.AppMigration03
import io.element.android.features.migration.impl.migrations.AppMigration05
import io.element.android.features.migration.impl.migrations.AppMigration13
import io.element.android.features.viewfolder.impl.file.FileContentReader
import io.element.android.libraries.matrix.impl.paths.DefaultUnusedSessionPathsCleaner
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.androidutils.toast.AndroidToastHelper
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.rtc.DefaultMatrixRtcBackendFactory
import io.element.android.features.poll.impl.actions.DefaultEndPollAction
import io.element.android.features.poll.impl.actions.DefaultSendPollResponseAction
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.androidutils.file.DefaultTemporaryUriDeleter
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyPresenter
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.features.preferences.impl.rewards.PromoCodesPresenter
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import io.element.android.features.preferences.impl.devices.ActiveDevicesPresenter
import io.element.android.libraries.matrix.impl.devices.DefaultTuBodyDevicesRepository
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsPresenter

/**
 * One factory type for the graph's one-dependency bindings, told apart by [classId]; every call
 * makes a new object from what [dependency] gives. What the graph asks of each id (by the field
 * it fills):
 * 0 the video compressor (context); 1, 2, 3 app migrations (announcement service, session store,
 * unused session paths cleaner); 8 system notifications enabled (notification manager); 10 show
 * developer settings (build meta); 11 rageshake availability (bug reporter URL); 12 crash data
 * store and 13 rageshake data store (preferences data store factory); 14 log folder reader;
 * 17, 20 context-bound helpers; 18 session verification reader; 19 the file viewer's content
 * reader, 21, 26 dispatcher-bound helpers; 22 toast helper (context); 25 session cache reader; 27 tracing service (build meta).
 * Only the ids whose class exists are built yet; another id fails with an [IllegalStateException]
 * naming it.
 */
class `VideoCompressor$MetroFactory`(
    @JvmField val dependency: Provider<*>,
    @JvmField val classId: Int,
) : Factory<Any> {
    override fun invoke(): Any = when (classId) {
        // The session graph's own bindings (ids 60 and up). 11 is the rageshake availability over the bug report server address.
        11 -> DefaultRageshakeFeatureAvailability((dependency() as DefaultBugReporterUrlProvider).provide())
        60 -> DefaultTemporaryUriDeleter(dependency() as Context)
        61 -> SecureBackupEnterRecoveryKeyPresenter(dependency() as RustEncryptionService)
        62 -> PromoCodesPresenter(dependency() as DefaultTuBodyRewardsRepository)
        63 -> ActiveDevicesPresenter(dependency() as DefaultTuBodyDevicesRepository)
        64 -> AdminRewardsPresenter(dependency() as DefaultTuBodyRewardsRepository)
        0 -> VideoCompressor(dependency() as Context)
        1 -> AppMigration03(dependency() as DefaultAnnouncementService)
        2 -> AppMigration05(dependency() as DatabaseSessionStore)
        3 -> AppMigration13(dependency() as DefaultUnusedSessionPathsCleaner)
        // The rageshake availability (bug report server address) and the crash and rageshake
        // data stores (preferences data store factory).
        // The crash and rageshake data stores (preferences data store factory).
        12 -> PreferencesCrashDataStore(dependency() as DefaultPreferencesDataStoreFactory)
        13 -> PreferencesRageshakeDataStore(dependency() as DefaultPreferencesDataStoreFactory)
        19 -> FileContentReader(dependency() as CoroutineDispatchers)
        22 -> AndroidToastHelper(dependency() as Context)
        // The native calls' MatrixRTC backend factory (dispatchers).
        26 -> DefaultMatrixRtcBackendFactory(dependency() as CoroutineDispatchers)
        // Room graph: the poll actions over the joined room.
        29 -> DefaultEndPollAction(dependency() as JoinedRustRoom)
        28 -> DefaultSendPollResponseAction(dependency() as JoinedRustRoom)
        8 -> DefaultSystemNotificationsEnabledProvider(dependency() as NotificationManagerCompat)
        10 -> ShowDeveloperSettingsProvider(dependency() as BuildMeta)
        // The tracing service (a class of the one-slot holder merged under jsoup's Cleaner), over the build meta.
        27 -> RustTracingService(dependency() as BuildMeta)
        else -> error("VideoCompressor.MetroFactory: binding $classId has no class yet")
    }
}
