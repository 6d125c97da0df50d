/*
 * Runs the registration form screen. The node's View keeps the field values in Compose state,
 * builds a TuBodyRegistrationState from them on each recomposition, and its event sink writes
 * edits back into that state. Login availability is checked in the background whenever the trimmed
 * login changes. Submit registers through the presenter's authentication service. On success it
 * imports the new session and snapshots the provider history; on failure it puts the mapped error
 * into the form.
 */
package io.element.android.features.login.impl.screens.createaccount

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins

import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.libraries.matrix.api.auth.TuBodyRegistrationError

import kotlinx.coroutines.launch

class TuBodyRegistrationNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: TuBodyRegistrationPresenter,
) : Node(buildContext, plugins = plugins) {
    /**
     * Resolved once when the node is built. Construction fails if there is no Callback plugin or
     * more than one, since singleOrNull yields null in both cases.
     */
    private val callback = plugins<LoginFlowNode.Callback>().singleOrNull()
        ?: error("Make sure to actually pass a Callback plugin to your node")

    @Composable
    override fun View(modifier: Modifier) {
        // Display name, login and error use rememberSaveable, so they survive configuration
        // changes. Password, confirmation and the submitting flag use plain remember and are
        // reset.
        var displayName by rememberSaveable { mutableStateOf("") }
        var login by rememberSaveable { mutableStateOf("") }
        var password by remember { mutableStateOf("") }
        var confirmation by remember { mutableStateOf("") }
        var submitting by remember { mutableStateOf(false) }
        var error by rememberSaveable { mutableStateOf<TuBodyRegistrationError?>(null) }
        // Availability cached together with the login it was checked for, so a
        // stale result is not shown for another login.
        var checkedAvailability by remember { mutableStateOf<Pair<String, LoginAvailability?>?>(null) }
        // Tied to this composition, so leaving the screen cancels a registration in flight.
        val coroutineScope = rememberCoroutineScope()

        val trimmedLogin = login.trim()
        // Keyed on the trimmed login, so each change cancels the previous check and starts a new
        // one. An edit that only adds spaces, such as "bob" to "bob ", starts none. A blank login
        // clears the cache to null.
        LaunchedEffect(trimmedLogin) {
            checkedAvailability = trimmedLogin.takeIf { it.isNotEmpty() }
                ?.let { it to presenter.authenticationService.availability(it) }
        }
        // While a check for a new login is still running, the cache still holds the old login, so
        // this falls back to UNKNOWN rather than showing the old result.
        val availability = checkedAvailability?.takeIf { it.first == trimmedLogin }?.second
            ?: LoginAvailability.UNKNOWN

        val baseState = TuBodyRegistrationState(
            displayName = displayName,
            login = login,
            password = password,
            confirmation = confirmation,
            availability = availability,
            submitting = submitting,
            error = error,
            eventSink = {},
        )

        // The sink reads field values from baseState as captured in this composition. It writes to
        // the remembered variables, which triggers a recomposition with a fresh state.
        val state = baseState.copy(
            eventSink = { event ->
                // Sign-in-required is terminal: the form ignores every event.
                if (!submitting && baseState.error != TuBodyRegistrationError.SIGN_IN_REQUIRED) {
                    // Every accepted event clears the previous error, so an error message
                    // disappears on the next edit.
                    error = null
                    when (event) {
                        is TuBodyRegistrationEvent.DisplayName -> displayName = event.value
                        is TuBodyRegistrationEvent.Login -> login = event.value
                        is TuBodyRegistrationEvent.Password -> password = event.value
                        is TuBodyRegistrationEvent.ConfirmPassword -> confirmation = event.value
                        // A USERNAME_UNAVAILABLE failure pins the cache to TAKEN for this exact
                        // login. The effect key is unchanged, so no new check replaces it, and
                        // canSubmit stays false until the login is edited.
                        TuBodyRegistrationEvent.Submit -> {
                            // An incomplete or invalid form makes Submit do nothing.
                            if (baseState.canSubmit) {
                                // Set before launching, so further events are ignored until the
                                // request finishes.
                                submitting = true
                                coroutineScope.launch {
                                    // Registration uses the account-creation provider and the
                                    // trimmed login, but sends the display name and password as
                                    // typed. The session is then imported against the non-creation
                                    // provider.
                                    presenter.authenticationService.registerForTuBody(
                                        accountProvider = presenter.accountProviderDataSource.getAccountProvider(
                                            isAccountCreation = true
                                        ),
                                        displayName = baseState.displayName,
                                        login = trimmedLogin,
                                        password = password,
                                    ).fold(
                                        onSuccess = { sessionId ->
                                            submitting = false
                                            val accountProvider = presenter.accountProviderDataSource.getAccountProvider(
                                                isAccountCreation = false,
                                            )
                                            presenter.authenticationService.importCreatedSession(
                                                sessionId = sessionId,
                                                accountProvider = accountProvider,
                                                loginHint = trimmedLogin,
                                            )
                                            presenter.saveAccountProviderToHistory
                                                .snapshot(isAccountCreation = false)
                                        },
                                        onFailure = { failure ->
                                            val mapped = failure.toTuBodyRegistrationError()
                                            submitting = false
                                            error = mapped
                                            if (mapped == TuBodyRegistrationError.USERNAME_UNAVAILABLE) {
                                                // The server rejected this login, so mark it as taken.
                                                checkedAvailability = trimmedLogin to LoginAvailability.TAKEN
                                            }
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            },
        )

        // onLogin passes the untrimmed login text to the flow callback.
        TuBodyRegistrationView(
            state = state,
            onBack = ::navigateUp,
            onLogin = {
                callback.navigateTo(state.login)
            },
            modifier = modifier,
        )
    }
}
