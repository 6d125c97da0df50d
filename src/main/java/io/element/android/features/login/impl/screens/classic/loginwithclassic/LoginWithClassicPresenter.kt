/*
 * Exposes LoginHelper's loginMode for the given user id. Submit becomes LoginHelper.submit with a
 * server taken from that id, and ClearError resets the mode. Factory.Impl builds the presenter
 * from the graph's providers, and LoginWithClassicNode calls create once per composition.
 */
package io.element.android.features.login.impl.screens.classic.loginwithclassic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.classic.DefaultElementClassicConnection
import io.element.android.features.login.impl.login.LoginHelper
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildMeta
import kotlinx.coroutines.launch

/**
 * Signs in with the previous app's account [userId]: its server is the one of the user id
 * (`@name:server`), else the usual one; once it answered, the password sign-in follows.
 */
class LoginWithClassicPresenter(
    private val userId: String,
    private val loginHelper: LoginHelper,
    @Suppress("unused") private val elementClassicConnection: DefaultElementClassicConnection,
    private val accountProviderDataSource: AccountProviderDataSource,
    private val buildMeta: BuildMeta,
) : Presenter<LoginWithClassicState> {
    fun interface Factory {
        fun create(userId: String): LoginWithClassicPresenter

        /**
         * Builds the presenter from the four providers of [delegateFactory] (the login helper, the
         * previous app's connection, the account provider source and the build meta, in that order).
         */
        class Impl(private val delegateFactory: SyncOrchestrator.MetroFactory) : Factory {
            /**
             * with brings the provider properties into scope. Every call builds a new presenter,
             * invokes each provider once and casts the result to the matching constructor
             * parameter's type.
             */
            override fun create(userId: String) = with(delegateFactory) {
                LoginWithClassicPresenter(
                    userId = userId,
                    loginHelper = appForegroundStateService.invoke() as LoginHelper,
                    elementClassicConnection = networkMonitor.invoke() as DefaultElementClassicConnection,
                    accountProviderDataSource = dispatchers.invoke() as AccountProviderDataSource,
                    buildMeta = analyticsService.invoke() as BuildMeta,
                )
            }
        }
    }

    @Composable
    override fun present(): LoginWithClassicState {
        val coroutineScope = rememberCoroutineScope()
        // Collected as Compose state, so each change in the helper's flow recomposes this
        // presenter and re-keys the node's effect.
        val loginMode by loginHelper.loginMode.collectAsState()

        fun handleEvent(event: LoginWithClassicEvents) {
            when (event) {
                // Always a sign-in, never account creation; runs in the composition's coroutine
                // scope.
                LoginWithClassicEvents.Submit -> coroutineScope.launch {
                    loginHelper.submit(isAccountCreation = false, homeserverUrl = serverOf(userId))
                }
                LoginWithClassicEvents.ClearError -> loginHelper.clearError()
            }
        }

        // applicationName comes from the build meta and is shown in the screen's text.
        return LoginWithClassicState(
            userId = userId,
            applicationName = buildMeta.applicationName,
            loginMode = loginMode,
            eventSink = ::handleEvent,
        )
    }

    private fun serverOf(userId: String): String {
        val serverName = userId.substringAfter(':', "")
        return if (serverName.isEmpty()) accountProviderDataSource.getAccountProvider(isAccountCreation = false).serverName else "https://$serverName"
    }
}
