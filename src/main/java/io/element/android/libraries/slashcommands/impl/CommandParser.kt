/*
 * Builds one object per call, of a type chosen by the integer classId across seventeen branches,
 * from three injected providers. A caller constructs the factory once with three providers and an
 * id, then calls invoke whenever an instance is needed. invoke pulls one value from each provider
 * in field order and casts each value to the type that the branch's constructor takes. The three
 * create overloads fix the id at 10, 11 or 12 and decide which argument goes into which provider
 * slot. The CommandParser class at the end only supplies the alias under which the factory is
 * reached.
 */
package io.element.android.libraries.slashcommands.impl

import android.content.Context

import com.caverock.androidsvg.SVG

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.loggedin.MediaPreviewConfigMigration
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import io.element.android.features.login.impl.screens.createaccount.TuBodyRegistrationPresenter
import io.element.android.features.messages.impl.utils.DefaultTextPillificator
import io.element.android.features.migration.impl.migrations.AppMigration12
import io.element.android.features.poll.impl.history.model.PollHistoryItemsFactory
import io.element.android.features.poll.impl.model.DefaultPollContentStateFactory
import io.element.android.features.preferences.impl.media.MediaSettingsPresenter
import io.element.android.features.preferences.impl.privacy.PrivacySettingsPresenter
import io.element.android.features.rageshake.impl.DefaultRageshakeFeatureAvailability
import io.element.android.features.rageshake.impl.crash.CrashDetectionPresenter
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.features.rageshake.impl.detection.RageshakeDetectionPresenter
import io.element.android.features.rageshake.impl.preferences.DefaultRageshakePreferencesPresenter
import io.element.android.features.rageshake.impl.rageshake.DefaultRageShake
import io.element.android.features.rageshake.impl.screenshot.DefaultScreenshotHolder
import io.element.android.features.userprofile.impl.root.UserProfilePresenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.cryptography.impl.AESEncryptionDecryptionService
import io.element.android.libraries.cryptography.impl.KeyStoreSecretKeyRepository
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter
import io.element.android.libraries.dateformatter.impl.LocalDateTimeProvider
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.media.RustMediaPreviewService
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.privacy.DefaultTuBodyPrivacyRepository
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaActions
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.libraries.push.impl.notifications.DefaultCallNotificationEventResolver
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.libraries.textcomposer.mentions.MentionSpanProvider
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider

import java.io.File

import kotlin.coroutines.jvm.internal.ModuleNameRetrieverMerged as ModuleNameRetriever

import kotlinx.coroutines.CoroutineScope

import okhttp3.DispatcherMerged as Dispatcher

/**
 * The three provider fields are untyped, and their names say nothing reliable about what they
 * hold. Each branch of invoke reads them as different types: the first slot is a
 * DefaultAppPreferencesStore in branch 0 but a Context in branch 12. Whoever builds the factory
 * must fill the slots to match the chosen classId.
 */
class `CommandParser$MetroFactory`(
    @JvmField val appPreferencesStore: Provider<*>,
    @JvmField val featureFlagService: Provider<*>,
    @JvmField val stringProvider: Provider<*>,
    // Selects which binding this shared factory builds from its three providers
    @JvmField val classId: Int,
) : Factory<Any> {

    /**
     * Every call invokes all three providers once, first slot then second then third, and passes
     * their results to a fresh constructor call. Nothing here keeps the built object, so any reuse
     * depends on the providers or on whatever wraps this factory. A provider that returns the
     * wrong type, or null, makes its cast throw here at invoke time, not when the factory is
     * constructed.
     */
    override fun invoke(): Any {
        // Ids 0 through 15 each map to their own branch. Any other value, including negatives and
        // 16 or above, falls to the else branch.
        return when (classId) {
            0 -> {
                val store = appPreferencesStore.invoke() as DefaultAppPreferencesStore
                val service = featureFlagService.invoke() as DefaultFeatureFlagService
                val provider = stringProvider.invoke() as AndroidStringProvider
                Dispatcher(store, service, provider)
            }
            1 -> {
                val service = appPreferencesStore.invoke() as RustMediaPreviewService
                val store = featureFlagService.invoke() as DefaultAppPreferencesStore
                val scope = stringProvider.invoke() as CoroutineScope
                MediaPreviewConfigMigration(service, store, scope)
            }
            2 -> {
                val repository = appPreferencesStore.invoke() as KeyStoreSecretKeyRepository
                val service = featureFlagService.invoke() as AESEncryptionDecryptionService
                val store = stringProvider.invoke() as PreferencesLockScreenStore
                DefaultPinCodeManager(repository, service, store)
            }
            3 -> {
                val service = appPreferencesStore.invoke() as DefaultEnterpriseService
                val store = featureFlagService.invoke() as DefaultAppPreferencesStore
                val scope = stringProvider.invoke() as CoroutineScope
                AccountProviderDataSource(service, store, scope)
            }
            4 -> {
                val service = appPreferencesStore.invoke() as RustMatrixAuthenticationService
                val source = featureFlagService.invoke() as AccountProviderDataSource
                val history = stringProvider.invoke() as SaveAccountProviderToHistory
                TuBodyRegistrationPresenter(service, source, history)
            }
            5 -> {
                val provider = appPreferencesStore.invoke() as MentionSpanProvider
                val parser = featureFlagService.invoke() as DefaultPermalinkParser
                val builder = stringProvider.invoke() as DefaultPermalinkBuilder
                DefaultTextPillificator(provider, parser, builder)
            }
            6 -> {
                val store = appPreferencesStore.invoke() as DatabaseSessionStore
                // The two File arguments come from different slots. Swapping the second and third
                // providers would still pass both casts but would hand AppMigration12 its files in
                // the other order.
                val file = featureFlagService.invoke() as File
                val file1 = stringProvider.invoke() as File
                AppMigration12(store, file, file1)
            }
            7 -> {
                val factory = appPreferencesStore.invoke() as DefaultPollContentStateFactory
                val formatter = featureFlagService.invoke() as DefaultDateFormatter
                val dispatchers = stringProvider.invoke() as CoroutineDispatchers
                PollHistoryItemsFactory(factory, formatter, dispatchers)
            }
            8 -> {
                val store = appPreferencesStore.invoke() as DefaultSessionPreferencesStore
                // Here the CoroutineScope sits in the second slot, while branches 1 and 3 read it
                // from the third. The position of a dependency is fixed per branch, not per type.
                val scope = featureFlagService.invoke() as CoroutineScope
                val service = stringProvider.invoke() as DefaultFeatureFlagService
                MediaSettingsPresenter(store, scope, service)
            }
            9 -> {
                val repository = appPreferencesStore.invoke() as DefaultTuBodyPrivacyRepository
                val store = featureFlagService.invoke() as DefaultAppPreferencesStore
                val service = stringProvider.invoke() as RustEncryptionService
                PrivacySettingsPresenter(repository, store, service)
            }
            10 -> {
                val meta = appPreferencesStore.invoke() as BuildMeta
                val store = featureFlagService.invoke() as PreferencesCrashDataStore
                val availability = stringProvider.invoke() as DefaultRageshakeFeatureAvailability
                CrashDetectionPresenter(meta, store, availability)
            }
            11 -> {
                val holder = appPreferencesStore.invoke() as DefaultScreenshotHolder
                val shake = featureFlagService.invoke() as DefaultRageShake
                val presenter = stringProvider.invoke() as DefaultRageshakePreferencesPresenter
                RageshakeDetectionPresenter(holder, shake, presenter)
            }
            12 -> {
                val context = appPreferencesStore.invoke() as Context
                val dispatchers = featureFlagService.invoke() as CoroutineDispatchers
                val meta = stringProvider.invoke() as BuildMeta
                // Branches 12 and 13 both build ModuleNameRetriever.Cache but pass different
                // argument types, so each branch calls a different constructor of that class.
                ModuleNameRetriever.Cache(context, dispatchers, meta)
            }
            13 -> {
                val provider = appPreferencesStore.invoke() as AndroidStringProvider
                val provider1 = featureFlagService.invoke() as LocalDateTimeProvider
                val formatters = stringProvider.invoke() as DateFormatters
                ModuleNameRetriever.Cache(provider, provider1, formatters)
            }
            14 -> {
                val context = appPreferencesStore.invoke() as Context
                val dispatchers = featureFlagService.invoke() as CoroutineDispatchers
                val meta = stringProvider.invoke() as BuildMeta
                // Branch 14 reads the same three slot types as branch 12. A factory wired for one
                // of them can therefore switch to the other by changing only classId.
                AndroidLocalMediaActions(context, dispatchers, meta)
            }
            15 -> {
                val provider = appPreferencesStore.invoke() as AndroidStringProvider
                val service = featureFlagService.invoke() as DefaultAppForegroundStateService
                val provider1 = stringProvider.invoke() as MatrixClientProvider
                DefaultCallNotificationEventResolver(provider, service, provider1)
            }
            else -> {
                // Reached for every id outside 0 to 15, so an unexpected id does not fail on its
                // own. It builds a DefaultSessionObserver and throws only if the slots don't yield
                // a DatabaseSessionStore, a CoroutineScope and CoroutineDispatchers.
                val store = appPreferencesStore.invoke() as DatabaseSessionStore
                val scope = featureFlagService.invoke() as CoroutineScope
                val dispatchers = stringProvider.invoke() as CoroutineDispatchers
                DefaultSessionObserver(store, scope, dispatchers)
            }
        }
    }

    /**
     * The overloads differ only in the declared types of their parameters, and each one covers one
     * of ids 10, 11 and 12. Any other id is reached only through the constructor.
     */
    companion object {
        @JvmStatic
        fun create(
            check: Provider<*>,
            check1: Provider<*>,
            factory: Provider<*>,
        ): `CommandParser$MetroFactory` {
            // The arguments are rotated here. factory fills the first slot, which branch 12 reads
            // as a Context, while check and check1 fill the second and third slots, read as
            // CoroutineDispatchers and BuildMeta.
            return `CommandParser$MetroFactory`(factory, check, check1, 12)
        }

        @JvmStatic
        fun create(
            check: Provider<*>,
            check1: Provider<*>,
            factory: SecretChatRegistrySync.MetroFactory,
        ): `CommandParser$MetroFactory` {
            // Argument order is kept. The SecretChatRegistrySync.MetroFactory goes to the third
            // slot, which branch 11 casts to DefaultRageshakePreferencesPresenter, and check and
            // check1 are read as DefaultScreenshotHolder and DefaultRageShake.
            return `CommandParser$MetroFactory`(check, check1, factory, 11)
        }

        @JvmStatic
        fun create(
            check: Provider<*>,
            factory: VideoCompressor.MetroFactory,
            factory1: VideoCompressor.MetroFactory,
        ): `CommandParser$MetroFactory` {
            // Argument order is kept for branch 10. check becomes the BuildMeta, and the two
            // VideoCompressor.MetroFactory arguments become the PreferencesCrashDataStore and the
            // DefaultRageshakeFeatureAvailability, in that order.
            return `CommandParser$MetroFactory`(check, factory, factory1, 10)
        }
    }
}

/**
 * The name under which the graph and the flow nodes reach the shared factory above
 * (`CommandParser.MetroFactory`); the slash commands themselves are read by [SlashCommandParser].
 */
class CommandParser {
    /**
     * Being an alias and not a subclass, CommandParser.MetroFactory names exactly the factory type
     * above. Its constructor and create overloads are therefore used unchanged under this name.
     */
    typealias MetroFactory = `CommandParser$MetroFactory`
}
