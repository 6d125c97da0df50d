/*
 * Signs one session or every stored session out, and also hosts a shared factory that builds many
 * unrelated bindings. The private constructor takes a suspend supplier of session ids, which the
 * two public constructors fix either to one id or to every session in the database store. logout
 * walks those ids in order: for each one it restores or fetches the client from the session cache,
 * signs it out, then drops it from the cache. MetroFactory picks a constructor by its class id and
 * calls its providers on each invoke.
 */
package io.element.android.features.logout.impl

import io.element.android.features.analytics.impl.AnalyticsOptInPresenter
import kotlinx.coroutines.CoroutineScope
import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.verification.IncomingVerificationRequestObserver
import io.element.android.features.licenses.impl.list.LicensesProvider
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager
import io.element.android.features.lockscreen.impl.setup.biometric.SetupBiometricPresenter
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.features.login.impl.accesscontrol.DefaultAccountProviderAccessControl
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import io.element.android.features.login.impl.classic.DefaultElementClassicConnection
import io.element.android.features.login.impl.login.LoginHelper
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderPresenter
import io.element.android.features.login.impl.screens.classic.ClassicFlowNodeHelper
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.migration.impl.migrations.AppMigration06
import io.element.android.features.migration.impl.migrations.AppMigration07
import io.element.android.features.migration.impl.migrations.AppMigration08
import io.element.android.features.migration.impl.migrations.AppMigration10
import io.element.android.features.migration.impl.migrations.AppMigration11
import io.element.android.features.rageshake.impl.logs.DefaultLogFilesRemover
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import java.io.File
import io.element.android.features.knockrequests.impl.list.KnockRequestsListPresenter
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.features.messages.impl.voicemessages.timeline.DefaultRedactedVoiceMessageManager
import io.element.android.libraries.mediaplayer.api.MediaPlayer
import io.element.android.libraries.matrix.impl.devices.DefaultTuBodyDevicesRepository
import io.element.android.libraries.matrix.impl.hidden.DefaultTuBodyHiddenMessagesStore
import io.element.android.features.preferences.impl.root.DefaultVersionFormatter
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.features.preferences.impl.location.LocationSettingsPresenter
import io.element.android.features.preferences.impl.appearance.AppearancePresenter
import io.element.android.features.preferences.impl.messagetextsize.MessageTextSizePresenter
import io.element.android.features.analytics.api.preferences.DefaultAnalyticsPreferencesPresenter
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorPresenter
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.features.preferences.impl.vpn.TuBodyVpnPresenter
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnController
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository

/**
 * Signs sessions out: at the server first, then removes their files and stored session (see
 * [RustMatrixClient.logout]) and forgets their clients. Built for one session, or for the whole
 * app (every stored session, as when the PIN code is forgotten).
 */
class DefaultLogoutUseCase private constructor(
    private val sessionIds: suspend () -> List<SessionId>,
    private val matrixSessionCache: MatrixSessionCache,
) {
    /**
     * The single-session form: the supplier always returns just this id, whatever the store holds
     * when logout runs.
     */
    constructor(sessionId: SessionId, matrixSessionCache: MatrixSessionCache) : this({ listOf(sessionId) }, matrixSessionCache)

    /**
     * The app-wide form: the store is read when logout runs, not here, so sessions stored after
     * construction are included; an empty store makes logout succeed without doing anything.
     */
    constructor(sessionStore: DatabaseSessionStore, matrixSessionCache: MatrixSessionCache) : this(
        { sessionStore.getAllSessions().map { SessionId(it.userId) } },
        matrixSessionCache,
    )

    /**
     * With [ignoreSdkError], a server failure still removes the local session; without it the
     * failure is returned and the session stays (the sessions after it are not signed out).
     */
    suspend fun logout(ignoreSdkError: Boolean): Result<Unit> = runCatching {
        // The supplier runs inside runCatching, so an error while reading the store is returned as
        // the failure, just as per-session errors are.
        for (sessionId in sessionIds()) {
            // getOrThrow turns a failed restore into a throw, and a client of another type fails
            // the cast; runCatching returns either as the failure and the loop stops at that
            // session.
            val client = matrixSessionCache.getOrRestore(sessionId).getOrThrow() as RustMatrixClient
            // userInitiated is always true on this path, for both the single-session and the
            // app-wide forms.
            client.logout(userInitiated = true, ignoreSdkError = ignoreSdkError)
            // Removed from the cache only after its sign-out returns, so a session whose sign-out
            // throws stays cached.
            matrixSessionCache.remove(sessionId)
        }
    }

    /**
     * Shared factory of two-dependency bindings, selected by class id: 0 is the app-wide logout,
     * 7 the biometric unlock offer, the others the sign-in pieces built from two dependencies, 18 to 22 app migrations over the session store. Ids without a branch are not
     * written yet.
     */
    class MetroFactory(
        private val first: Provider<*>,
        private val second: Provider<*>,
        private val classId: Int,
    ) : Factory<Any> {
        /**
         * Each invoke calls the providers again, so repeated calls build fresh instances. A
         * provider whose value has another type throws ClassCastException to the caller, outside
         * any runCatching. A branch that takes one dependency never calls second, and an id with
         * no branch, such as 3, throws IllegalStateException naming that id.
         */
        override fun invoke(): Any = when (classId) {
            // The session graph's init8: 27 the profile editor presenter, 28 the VPN screen's presenter.
            27 -> TuBodyProfileEditorPresenter(first.invoke() as RustMatrixClient, second.invoke() as DefaultEmojiPickerPresenter.Factory)
            // first gives the VPN controller and second the VPN repository, in the constructor's
            // order.
            28 -> TuBodyVpnPresenter(first.invoke() as DefaultTuBodyVpnController, second.invoke() as DefaultTuBodyVpnRepository)
            // The session graph's own bindings (ids 60 and up).
            60 -> DefaultTuBodyDevicesRepository(first.invoke() as RustMatrixClient, second.invoke() as CoroutineDispatchers)
            // second must give a CoroutineScope here, while id 60 takes the dispatchers in the
            // same position instead.
            61 -> DefaultTuBodyHiddenMessagesStore(first.invoke() as RustMatrixClient, second.invoke() as CoroutineScope)
            62 -> DefaultVersionFormatter(first.invoke() as AndroidStringProvider, second.invoke() as BuildMeta)
            // Ids 63 and 64 take the same pair, the app preferences store followed by a coroutine
            // scope.
            63 -> LocationSettingsPresenter(first.invoke() as DefaultAppPreferencesStore, second.invoke() as CoroutineScope)
            64 -> AppearancePresenter(first.invoke() as DefaultAppPreferencesStore, second.invoke() as CoroutineScope)
            // Only first is read; second is never invoked for this id.
            65 -> MessageTextSizePresenter(first.invoke() as DefaultAppPreferencesStore)
            // The analytics service is first here, while id 2 below takes the same two types in
            // the opposite order.
            66 -> DefaultAnalyticsPreferencesPresenter(first.invoke() as AnalyticsService, second.invoke() as BuildMeta)
            // Built through the store constructor, so this instance signs out every stored session
            // rather than one.
            0 -> DefaultLogoutUseCase(first.invoke() as DatabaseSessionStore, second.invoke() as MatrixSessionCache)
            // first is the session cache and second the app's foreground state service.
            1 -> IncomingVerificationRequestObserver(first.invoke() as MatrixSessionCache, second.invoke() as DefaultAppForegroundStateService)
            // The open-source licences list reads the bundled licences file with the dispatchers.
            5 -> LicensesProvider(first.invoke() as Context, second.invoke() as CoroutineDispatchers)
            7 -> SetupBiometricPresenter(first.invoke() as PreferencesLockScreenStore, second.invoke() as DefaultBiometricAuthenticatorManager)
            // first must give a boxed Boolean; a null or any other type fails the cast.
            9 -> DefaultAccountProviderAccessControl(first.invoke() as Boolean, second.invoke() as DefaultEnterpriseService)
            // first is the account provider data source and second the app preferences store.
            10 -> SaveAccountProviderToHistory(first.invoke() as AccountProviderDataSource, second.invoke() as DefaultAppPreferencesStore)
            12 -> ChooseAccountProviderPresenter(first.invoke() as DefaultEnterpriseService, second.invoke() as LoginHelper)
            // The session store is second here, while the migrations below take it first.
            13 -> ClassicFlowNodeHelper(first.invoke() as DefaultElementClassicConnection, second.invoke() as DatabaseSessionStore)
            // The app migrations over the session store and one other dependency.
            18 -> AppMigration06(first.invoke() as DatabaseSessionStore, second.invoke() as DefaultSessionPreferencesStoreFactory)
            // Ids 19 and 20 both take a File as their second dependency.
            19 -> AppMigration07(first.invoke() as DatabaseSessionStore, second.invoke() as File)
            20 -> AppMigration08(first.invoke() as DatabaseSessionStore, second.invoke() as File)
            // The migration for id 21 needs the authentication service as its second dependency.
            21 -> AppMigration10(first.invoke() as DatabaseSessionStore, second.invoke() as RustMatrixAuthenticationService)
            // The last migration id, 22, pairs the store with the work manager scheduler.
            22 -> AppMigration11(first.invoke() as DatabaseSessionStore, second.invoke() as DefaultWorkManagerScheduler)
            // Sits among the migrations but builds the log files remover from a File and the
            // dispatchers.
            29 -> DefaultLogFilesRemover(first.invoke() as File, second.invoke() as CoroutineDispatchers)
            // Room graph: the knock requests banner's presenter, the room's requests to join.
            26 -> KnockRequestsListPresenter(first.invoke() as JoinedRustRoom)
            // Room graph: stops the room's player when the voice message it plays is redacted.
            17 -> DefaultRedactedVoiceMessageManager(first.invoke() as CoroutineDispatchers, second.invoke() as MediaPlayer)
            // first gives the build metadata and second the analytics service.
            2 -> AnalyticsOptInPresenter(first.invoke() as BuildMeta, second.invoke() as AnalyticsService)
            // Written with fully qualified names instead of imports; first gives the emoji picker
            // presenter's factory and second the recent-emojis reader.
            14 -> io.element.android.features.messages.impl.timeline.components.customreaction.CustomReactionPresenter(first.invoke() as DefaultEmojiPickerPresenter.Factory, second.invoke() as io.element.android.libraries.emoji.api.recentemojis.GetRecentEmojis)
            else -> error("No binding of class id $classId is written yet")
        }
    }
}
