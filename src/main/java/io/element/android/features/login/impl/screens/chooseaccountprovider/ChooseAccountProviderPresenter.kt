/*
 * Holds the typed server address in Compose state, starting from the app's own homeserver, and
 * exposes LoginHelper's loginMode as the check's progress. Continue sends the normalized address
 * to LoginHelper.submit, whose result comes back through loginMode; ClearError resets it.
 */
package io.element.android.features.login.impl.screens.chooseaccountprovider

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.login.impl.login.LoginHelper
import io.element.android.libraries.architecture.Presenter
import kotlinx.coroutines.launch

/**
 * Lets the user sign in on another server than the usual one: the typed address (a bare name gets
 * "https://") must answer before the sign-in goes on.
 */
class ChooseAccountProviderPresenter(
    private val enterpriseService: DefaultEnterpriseService,
    private val loginHelper: LoginHelper,
) : Presenter<ChooseAccountProviderState> {
    @Composable
    override fun present(): ChooseAccountProviderState {
        val coroutineScope = rememberCoroutineScope()
        val defaultServerUrl = remember { enterpriseService.defaultHomeserverUrl() }
        // Starts at the app's own address; SetServerUrl overwrites it on each keystroke.
        var serverUrl by remember { mutableStateOf(defaultServerUrl) }
        val loginMode by loginHelper.loginMode.collectAsState()

        fun handleEvent(event: ChooseAccountProviderEvents) {
            when (event) {
                is ChooseAccountProviderEvents.SetServerUrl -> serverUrl = event.url
                // Runs in the composition's scope, so a pending check is cancelled when the
                // presenter leaves composition.
                ChooseAccountProviderEvents.Continue -> coroutineScope.launch {
                    loginHelper.submit(isAccountCreation = false, homeserverUrl = normalize(serverUrl))
                }
                ChooseAccountProviderEvents.ClearError -> loginHelper.clearError()
            }
        }

        return ChooseAccountProviderState(
            defaultServerUrl = defaultServerUrl,
            serverUrl = serverUrl,
            loginMode = loginMode,
            eventSink = ::handleEvent,
        )
    }

    private fun normalize(url: String): String {
        val trimmed = url.trim().removeSuffix("/")
        return if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) trimmed else "https://$trimmed"
    }
}
