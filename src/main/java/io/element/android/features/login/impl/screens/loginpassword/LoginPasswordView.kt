/*
 * Draws the password sign-in form and sends the user's actions to the state's event sink. Each
 * text field keeps a local copy of its value, which is recreated whenever the state's value
 * changes. Edits go to a CallStageTextInputHandler that is given the sink and that copy. While a
 * login is loading, the fields, the back handler and the create-account button are disabled. A
 * failed attempt shows one fixed invalid-credentials message, whatever caused the failure.
 */
package io.element.android.features.login.impl.screens.loginpassword

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.CallStageTextInputHandler
import io.element.android.libraries.architecture.AsyncData
import ua.tubody.messenger.R

/**
 * The sign-in form: login and password, the error of the last attempt, and a way to create an
 * account instead ([onCreateAccountClick]).
 */
@Composable
fun LoginPasswordView(
    state: LoginPasswordState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    onCreateAccountClick: () -> Unit = {},
) {
    // Loading is the only action state that locks the form; Failure and Success leave it usable.
    val isLoading = state.loginAction is AsyncData.Loading<*>
    // Disabled while loading, so during a login attempt the back press is not routed to
    // onBackClick.
    BackHandler(enabled = !isLoading, onBack = onBackClick)
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(text = stringResource(R.string.screen_login_title), style = MaterialTheme.typography.headlineSmall)
        // Typed as taking Any? so it fits the handler's parameter. It is the same lambda as
        // state.eventSink.
        @Suppress("UNCHECKED_CAST")
        val eventSink = state.eventSink as (Any?) -> Unit
        // Keyed on the state's login, so a change from the presenter, such as the node's prefill,
        // replaces this holder. The handler receives this holder as well as the sink.
        val login = remember(state.formState.login) { mutableStateOf<Any?>(state.formState.login) }
        OutlinedTextField(
            value = login.value as String,
            onValueChange = CallStageTextInputHandler(eventSink, login, 2),
            label = { Text(stringResource(R.string.screen_login_username_hint)) },
            singleLine = true,
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth(),
        )
        // Same pattern as the login field, keyed on the state's password.
        val password = remember(state.formState.password) { mutableStateOf<Any?>(state.formState.password) }
        OutlinedTextField(
            value = password.value as String,
            onValueChange = CallStageTextInputHandler(eventSink, password, 3),
            label = { Text(stringResource(R.string.screen_login_password_hint)) },
            singleLine = true,
            enabled = !isLoading,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth(),
        )
        // Any Failure shows the same text, whatever the throwable was. The text stays until a new
        // Submit or ClearError changes loginAction.
        if (state.loginAction is AsyncData.Failure) {
            Text(
                text = stringResource(R.string.screen_login_error_invalid_credentials),
                color = MaterialTheme.colorScheme.error,
            )
        }
        // submitEnabled is false while loading and when the login is blank or the password is
        // empty. For example, a login of "  " keeps the button disabled.
        Button(
            onClick = { state.eventSink(LoginPasswordEvent.Submit) },
            enabled = state.submitEnabled,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.screen_login_submit))
        }
        // Switches to account creation without clearing the form. It is disabled during loading,
        // like the back handler.
        TextButton(onClick = onCreateAccountClick, enabled = !isLoading, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.screen_login_create_account))
        }
    }
}
