/*
 * Checks which server the confirm-account-provider presenter offers, for both sign-in and account
 * creation, under enterprise access control. AccountProviderDataSource reads the homeserver
 * history from the app preferences in the background on a shared scope. LoginHelper writes a
 * chosen server back to that history through SaveAccountProviderToHistory. The first test plants a
 * foreign server in the history: sign-in shows it but refuses it, while account creation uses the
 * enterprise default and resolves to AccountCreation. The second test chooses a server through
 * ChooseAccountProviderPresenter and checks that the next sign-in confirms the same server, stored
 * as an https URL.
 */
package io.element.android.features.login.impl.screens.confirmaccountprovider

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.login.impl.accesscontrol.DefaultAccountProviderAccessControl
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import io.element.android.features.login.impl.login.LoginHelper
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderEvents
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderPresenter
import io.element.android.features.login.impl.login.LoginMode
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmAccountProviderPresenterTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * One scope is shared by the data source and the client factory. Its SupervisorJob keeps one
     * failing child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val sessionStore = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val base = Files.createTempDirectory("sessions").toFile()
    private val enterpriseService = DefaultEnterpriseService()
    /**
     * Both the data source and the history saver work on this one preferences store, so a write
     * through either is seen by the other.
     */
    private val preferences = DefaultAppPreferencesStore(
        BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1),
        DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()),
    )
    /**
     * The data source picks up history changes asynchronously, which is why both tests poll it
     * before creating a presenter.
     */
    private val dataSource = AccountProviderDataSource(enterpriseService, preferences, scope)
    /**
     * Continue on the choose screen goes through this helper. It saves the chosen server through
     * SaveAccountProviderToHistory into the same data source.
     */
    private val loginHelper = LoginHelper(
        DefaultOAuthActionFlow(),
        RustMatrixAuthenticationService(base, base, sessionStore, RustMatrixClientFactory(base, scope, dispatchers, sessionStore, searchBackfillServices()), dispatchers),
        SaveAccountProviderToHistory(dataSource, preferences),
    )

    /**
     * Every presenter here runs with enterprise access control. Only isAccountCreation changes
     * from one call to the next.
     */
    private fun presenter(isAccountCreation: Boolean) = ConfirmAccountProviderPresenter(
        ConfirmAccountProviderPresenterParams(isAccountCreation),
        dataSource,
        loginHelper,
        DefaultAccountProviderAccessControl(isEnterpriseBuild = true, enterpriseService = enterpriseService),
        enterpriseService,
    )

    @Test
    fun `an account is created on the app's own server even when another one was used last`() = runBlocking {
        // The history is written straight to the preference key the data source reads, as if
        // another server had been used last.
        preferences.store.edit { it[stringPreferencesKey("homeserverHistory")] = "https://other.example" }
        // The history is read in the background.
        withTimeout(5_000) { while (dataSource.getAccountProvider(false).serverName != "https://other.example") delay(10) }

        // Only the first emitted state is collected. The provider and isAllowed are checked on it.
        val signIn = moleculeFlow(RecompositionMode.Immediate) { presenter(isAccountCreation = false).present() }.first()
        assertEquals("https://other.example", signIn.accountProvider.serverName)
        // The last-used server is shown, but enterprise access control refuses it because it is
        // not the enterprise homeserver.
        assertFalse(signIn.isAllowed)

        // Account creation ignores the planted history.
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter(isAccountCreation = true).present() }
        var submitted = false
        val done = withTimeout(10_000) {
            states.first { state ->
                if (!submitted) {
                    submitted = true
                    assertEquals(enterpriseService.defaultHomeserverUrl(), state.accountProvider.serverName)
                    state.eventSink(ConfirmAccountProviderEvents.Continue)
                }
                state.loginMode is AsyncData.Success
            }
        }
        // With a permitted server, Continue on the creation path gives LoginMode.AccountCreation.
        assertEquals(AsyncData.Success(LoginMode.AccountCreation), done.loginMode)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a server chosen for sign-in is the one the next sign-in confirms`() = runBlocking {
        // The URL is typed without a scheme, to check the form in which the choice is saved.
        val states = moleculeFlow(RecompositionMode.Immediate) { ChooseAccountProviderPresenter(enterpriseService, loginHelper).present() }
        var submitted = false
        withTimeout(10_000) {
            states.first { state ->
                if (state.serverUrl != "chosen.example") {
                    state.eventSink(ChooseAccountProviderEvents.SetServerUrl("chosen.example"))
                } else if (!submitted) {
                    submitted = true
                    state.eventSink(ChooseAccountProviderEvents.Continue)
                }
                state.loginMode is AsyncData.Success
            }
        }
        // The history is read in the background.
        withTimeout(5_000) { while (dataSource.getAccountProvider(false).serverName != "https://chosen.example") delay(10) }
        // The bare host typed earlier comes back from the history as an https URL, and the sign-in
        // presenter offers it.
        val signIn = moleculeFlow(RecompositionMode.Immediate) { presenter(isAccountCreation = false).present() }.first()
        assertEquals("https://chosen.example", signIn.accountProvider.serverName)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
