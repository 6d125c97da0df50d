package io.element.android.features.share.impl

import java.util.Locale
import io.element.android.libraries.dateformatter.impl.DefaultLocaleChangeObserver
import io.element.android.libraries.dateformatter.impl.DefaultDurationFormatter
import io.element.android.libraries.androidutils.toast.AndroidToastHelper
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.libraries.featureflag.impl.PreferencesFeatureFlagProvider
import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.viewfolder.impl.folder.FolderExplorer
import io.element.android.libraries.androidutils.filesize.AndroidFileSizeFormatter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.dateformatter.impl.LocalDateTimeProvider
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.impl.paths.SessionPathsFactory
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProviderFactory
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.push.DefaultOnNotifiableEventReceived
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider
import java.io.File
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.TimeZone
import io.element.android.libraries.indicator.impl.DefaultIndicatorService
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.features.securebackup.impl.reset.ResetIdentityFlowManager
import io.element.android.features.securebackup.impl.disable.SecureBackupDisablePresenter
import io.element.android.features.securebackup.impl.check.SecureBackupCheckKeyPresenter
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore

/**
 * Told when content shared into the app was sent (no file of the share flow calls it); the graph
 * also names its shared factory.
 */
class DefaultOnSharedData {
    /**
     * Shared factory of two-dependency bindings, selected by class id: 7 the folder explorer (file
     * size formatter, dispatchers), 8 the file size formatter
     * (context, SDK level), 12 the local date-time provider (clock, time zone), 19 the sessions'
     * paths (files and cache directories), 22 the media
     * optimization config provider factory (session preferences, feature flags), 23 the media sender
     * factory of shared files (media preprocessor, that factory), 26 the app
     * preferences store (build meta, preferences data store factory), 29 the notifiable event
     * receiver (drawer manager, app scope); the others are not written yet.
     */
    class MetroFactory private constructor(
        private val first: Provider<*>,
        private val second: Provider<*>,
        @Suppress("unused") private val third: Provider<*>?,
        private val classId: Int,
    ) : Factory<Any> {
        constructor(first: Provider<*>, second: Provider<*>, classId: Int) : this(first, second, null, classId)

        /** The three-provider form (build meta, current call service, analytics) of the call widget's settings. */
        constructor(first: Provider<*>, second: Provider<*>, third: Provider<*>) : this(first, second, third, CALL_WIDGET_SETTINGS)

        override fun invoke(): Any = when (classId) {
            // The session graph's own bindings (ids 60 and up).
            60 -> DefaultIndicatorService(first.invoke() as RustSessionVerificationService, second.invoke() as RustEncryptionService)
            61 -> ResetIdentityFlowManager(first.invoke() as RustEncryptionService)
            62 -> SecureBackupDisablePresenter(first.invoke() as RustEncryptionService)
            63 -> SecureBackupCheckKeyPresenter(first.invoke() as RustEncryptionService)
            64 -> DefaultMediaOptimizationConfigProvider(first.invoke() as DefaultSessionPreferencesStore, second.invoke() as DefaultFeatureFlagService)
            7 -> FolderExplorer(first.invoke() as AndroidFileSizeFormatter, second.invoke() as CoroutineDispatchers)
            8 -> AndroidFileSizeFormatter(first.invoke() as Context, second.invoke() as BuildVersionSdkIntProvider)
            12 -> LocalDateTimeProvider(first.invoke() as Clock) { second.invoke() as TimeZone }
            22 -> DefaultMediaOptimizationConfigProviderFactory(
                first.invoke() as DefaultSessionPreferencesStoreFactory,
                second.invoke() as DefaultFeatureFlagService,
            )
            19 -> SessionPathsFactory(first.invoke() as File, second.invoke() as File)
            14 -> PreferencesFeatureFlagProvider(first.invoke() as BuildMeta, second.invoke() as DefaultPreferencesDataStoreFactory)
            26 -> DefaultAppPreferencesStore(first.invoke() as BuildMeta, second.invoke() as DefaultPreferencesDataStoreFactory)
            29 -> DefaultOnNotifiableEventReceived(first.invoke() as DefaultNotificationDrawerManager, second.invoke() as CoroutineScope)
            5 -> DefaultTextFileViewer(first.invoke() as AndroidClipboardHelper, second.invoke() as AndroidToastHelper)
            11 -> DefaultDurationFormatter(first.invoke() as DefaultLocaleChangeObserver, second.invoke() as Locale)
            13 -> io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerFormatter(first.invoke() as io.element.android.services.toolbox.impl.strings.AndroidStringProvider, second.invoke() as io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser)
            // The media sender factory of shared files (media preprocessor, media optimization settings), merged under the JMAP client.
            23 -> io.element.android.libraries.tubodymail.TuBodyJmapClient(first.invoke(), second.invoke())
            21 -> io.element.android.libraries.htmlrenderer.impl.DefaultHtmlMessageParser(first.invoke() as io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser, second.invoke() as io.element.android.features.messages.impl.utils.DefaultTextPillificator)
            else -> error("No binding of class id $classId is written yet")
        }

        private companion object {
            const val CALL_WIDGET_SETTINGS = -1
        }
    }
}
