/*
 * Renders the account-registration screen from a TuBodyRegistrationState and reports each field
 * edit and the submit click back as TuBodyRegistrationEvent values through state.eventSink, so the
 * screen redraws from whatever state comes back. TuBodyRegistrationView arranges a header, the
 * form, an error line and the action buttons, and works out once whether editing is allowed.
 * RegistrationFields derives per-field feedback from the current login, password, confirmation and
 * availability. RegistrationPasswordField keeps only its own show/hide toggle locally.
 * isValidLogin and passwordStrength are pure helpers that feed the inline login check and the
 * strength meter.
 */
package io.element.android.features.login.impl.screens.createaccount

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalAutofillManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.libraries.designsystem.atomic.atoms.ElementLogoAtom
import io.element.android.libraries.designsystem.atomic.atoms.ElementLogoAtomSize
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.designsystem.theme.components.LinearProgressIndicator
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextField
import io.element.android.libraries.designsystem.theme.components.TextFieldValidity
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.matrix.api.auth.TuBodyRegistrationError
import ua.tubody.messenger.R

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TuBodyRegistrationView(
    state: TuBodyRegistrationState,
    onBack: () -> Unit,
    onLogin: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val focusManager = LocalFocusManager.current
    val autofillManager = LocalAutofillManager.current
    // Both the top-bar back button and system back go through this one lambda, so neither can
    // leave the screen while state.submitting is true.
    val leaveRegistration = {
        if (!state.submitting) {
            // Focus is cleared and the autofill session cancelled before onBack, so an abandoned
            // form is dropped rather than committed to autofill.
            focusManager.clearFocus(force = true)
            autofillManager?.cancel()
            onBack()
        }
    }
    // BackHandler is always registered, so during submission system back is consumed and does
    // nothing instead of falling through to the previous screen.
    BackHandler(onBack = leaveRegistration)
    // Inputs and the main buttons lock while a request runs, and also once the error is
    // SIGN_IN_REQUIRED; in that case the extra sign-in button below is the only enabled way
    // forward.
    val canEdit = !state.submitting &&
        state.error != TuBodyRegistrationError.SIGN_IN_REQUIRED
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.screen_registration_title),
                    )
                },
                navigationIcon = {
                    BackButton(onClick = leaveRegistration, enabled = !state.submitting)
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            RegistrationHeader()

            RegistrationFields(
                state = state,
                canEdit = canEdit,
            )

            // AnimatedVisibility keeps composing its content while it animates out, and
            // state.error may already be null by then. The null check skips the text in that case
            // instead of showing a stale message.
            AnimatedVisibility(state.error != null) {
                val error = state.error
                if (error != null) {
                    Text(
                        text = stringResource(
                            when (error) {
                                TuBodyRegistrationError.LOGIN_TAKEN -> R.string.error_tubody_registration_login_taken
                                TuBodyRegistrationError.INVALID_LOGIN -> R.string.error_tubody_registration_invalid_login
                                TuBodyRegistrationError.INVALID_PASSWORD -> R.string.error_tubody_registration_password
                                TuBodyRegistrationError.REGISTRATION_CLOSED -> R.string.error_tubody_registration_closed
                                TuBodyRegistrationError.EXTRA_VERIFICATION_REQUIRED -> R.string.error_tubody_registration_extra_verification
                                TuBodyRegistrationError.RATE_LIMITED -> R.string.error_tubody_registration_rate_limited
                                TuBodyRegistrationError.CONNECTION_FAILED -> R.string.error_tubody_registration_connection
                                TuBodyRegistrationError.SIGN_IN_REQUIRED -> R.string.error_tubody_registration_sign_in
                            },
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        color = ElementTheme.colors.textCriticalPrimary,
                    )
                }
            }

            // This button is shown only for SIGN_IN_REQUIRED and is not tied to canEdit, so it
            // stays clickable while the rest of the form is locked.
            if (state.error == TuBodyRegistrationError.SIGN_IN_REQUIRED) {
                TextButton(onClick = onLogin) {
                    Text(text = stringResource(R.string.screen_registration_sign_in_action))
                }
            }

            // The order matters: focus is cleared and autofill is committed with the values just
            // entered, and only then is Submit sent to the state.
            Button(
                onClick = {
                    focusManager.clearFocus(force = true)
                    autofillManager?.commit()
                    state.eventSink(TuBodyRegistrationEvent.Submit)
                },
                enabled = canEdit,
                shape = RoundedCornerShape(18.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
            ) {
                // While a submission is in flight, the button shows a small spinner and the
                // submitting label. canEdit already disables the button in that case, so it cannot
                // be pressed twice.
                if (state.submitting) {
                    CircularProgressIndicator(
                        color = MaterialTheme.colorScheme.onPrimary,
                        strokeWidth = 2.dp,
                        modifier = Modifier.size(18.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.screen_registration_submitting),
                    )
                } else {
                    Text(
                        text = stringResource(R.string.screen_registration_submit),
                    )
                }
            }

            // This link follows canEdit, so under SIGN_IN_REQUIRED it is disabled and only the
            // sign-in button above leads to login.
            TextButton(
                onClick = onLogin,
                enabled = canEdit,
            ) {
                Text(text = stringResource(R.string.screen_registration_login_cta))
            }
        }
    }
}

@Composable
private fun RegistrationHeader() {
    // Only the gradient changes with the theme. The header texts use fixed colors, so any new
    // gradient pair must keep white text readable in both light and dark themes.
    val gradientColors = if (ElementTheme.isLightTheme) {
        listOf(Color(0xFF29263A), Color(0xFF5C42AD))
    } else {
        listOf(Color(0xFF242332), Color(0xFF49338B))
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.linearGradient(gradientColors), RoundedCornerShape(24.dp))
            .padding(vertical = 20.dp, horizontal = 18.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ElementLogoAtom(ElementLogoAtomSize.Medium, Modifier, false)
        Text(
            text = stringResource(R.string.screen_registration_title),
            style = ElementTheme.typography.fontHeadingLgBold,
            textAlign = TextAlign.Center,
            color = Color.White,
        )
        Text(
            text = stringResource(R.string.screen_registration_subtitle),
            style = ElementTheme.typography.fontBodyMdRegular,
            textAlign = TextAlign.Center,
            color = Color(0xFFEDE6FF),
        )
    }
}

@Composable
private fun RegistrationFields(
    state: TuBodyRegistrationState,
    canEdit: Boolean,
) {
    // The fields are read once per recomposition, so every check below sees the same snapshot of
    // the state.
    val login = state.login
    val password = state.password
    val confirmation = state.confirmation
    val availability = state.availability
    // A blank login is never flagged, so an empty field shows the neutral hint. Example: "" gives
    // false, while "_bob" gives true because isValidLogin rejects a leading underscore.
    val invalidLogin = login.isNotBlank() && !isValidLogin(login)
    val takenLogin = availability == LoginAvailability.TAKEN
    // A mismatch is reported only once something has been typed into the confirmation field.
    // Example: password "abc12345" with confirmation "abc" gives true; an empty confirmation gives
    // false.
    val mismatchedPassword = confirmation.isNotEmpty() && confirmation != password
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ElementTheme.colors.bgCanvasDefaultLevel1, RoundedCornerShape(24.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Input is clipped to 256 characters before it reaches the state, so a longer paste is
        // silently truncated.
        TextField(
            value = state.displayName,
            onValueChange = { displayName ->
                state.eventSink(TuBodyRegistrationEvent.DisplayName(displayName.take(256)))
            },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = stringResource(R.string.screen_registration_display_name),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next,
            ),
            enabled = canEdit,
        )

        // The field clips at 255 characters, but isValidLogin caps the trimmed login at 230. A
        // login of 231 to 255 characters can therefore be typed but is shown as invalid.
        TextField(
            value = state.login,
            onValueChange = { value ->
                state.eventSink(TuBodyRegistrationEvent.Login(value.take(255)))
            },
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = "TUB_REGISTRATION_LOGIN" },
            label = stringResource(R.string.screen_registration_login),
            supportingText = stringResource(
                when {
                    // Order sets priority: a local format error wins over any server availability
                    // status. CHECKING and AVAILABLE are shown only when neither error applies,
                    // and everything else falls back to the hint.
                    invalidLogin -> R.string.error_tubody_registration_invalid_login
                    takenLogin -> R.string.error_tubody_registration_login_taken
                    availability == LoginAvailability.CHECKING -> R.string.screen_registration_checking_login
                    availability == LoginAvailability.AVAILABLE -> R.string.screen_registration_login_available
                    else -> R.string.screen_registration_login_hint
                },
            ),
            validity = if (invalidLogin || takenLogin) TextFieldValidity.Invalid else TextFieldValidity.None,
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Next,
            ),
            enabled = canEdit,
        )

        // The hint is formatted with 8, the same cutoff passwordStrength uses: anything shorter
        // scores 1 and is labelled weak.
        RegistrationPasswordField(
            value = password,
            onValueChange = { state.eventSink(TuBodyRegistrationEvent.Password(it)) },
            label = R.string.screen_registration_password,
            imeAction = ImeAction.Next,
            enabled = canEdit,
            supportingText = stringResource(
                R.string.screen_registration_password_hint,
                8,
            ),
        )

        // The meter appears only for a non-empty password, so score 0 is reached only briefly
        // while the meter animates out.
        AnimatedVisibility(password.isNotEmpty()) {
            PasswordStrength(passwordStrength(state.password))
        }

        RegistrationPasswordField(
            value = confirmation,
            onValueChange = { state.eventSink(TuBodyRegistrationEvent.ConfirmPassword(it)) },
            label = R.string.screen_registration_password_repeat,
            imeAction = ImeAction.Done,
            enabled = canEdit,
            supportingText = if (mismatchedPassword) {
                stringResource(R.string.error_tubody_registration_password_mismatch)
            } else {
                null
            },
            isError = mismatchedPassword,
        )
    }
}

@Composable
private fun PasswordStrength(score: Int) {
    // The bar fills to score divided by 3 and animates between values. Example: 1 gives about
    // 0.33, 2 about 0.67, and 3 gives 1.0.
    val progress by animateFloatAsState(
        score / 3f,
        label = "password strength",
    )
    // Scores 0 and 1 both fall to the else branch and get the weak label and critical color.
    val (textId, color) = when (score) {
        2 -> R.string.screen_registration_password_medium to
            ElementTheme.colors.textActionAccent
        3 -> R.string.screen_registration_password_strong to
            ElementTheme.colors.textSuccessPrimary
        else -> R.string.screen_registration_password_weak to
            ElementTheme.colors.textCriticalPrimary
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier.fillMaxWidth(),
            color = color,
        )
        Text(
            text = stringResource(textId),
            style = ElementTheme.typography.fontBodySmRegular,
            color = color,
        )
    }
}

@Composable
private fun RegistrationPasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    @StringRes label: Int,
    imeAction: ImeAction,
    enabled: Boolean,
    supportingText: String?,
    isError: Boolean = false,
) {
    // The toggle lives in this composable's own remembered state, so each password field toggles
    // on its own and starts hidden again when it re-enters composition.
    var passwordHidden by remember { mutableStateOf(true) }
    TextField(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { contentDescription = "TUB_REGISTRATION_PASSWORD" },
        value = value,
        onValueChange = onValueChange,
        label = stringResource(label),
        supportingText = supportingText,
        trailingIcon = {
            IconButton(
                onClick = { passwordHidden = !passwordHidden },
                enabled = enabled,
            ) {
                Icon(
                    imageVector = if (passwordHidden) CompoundIcons.Visibility() else CompoundIcons.VisibilityOff(),
                    contentDescription = null,
                )
            }
        },
        validity = if (isError) TextFieldValidity.Invalid else TextFieldValidity.None,
        singleLine = true,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = imeAction,
        ),
        visualTransformation = if (passwordHidden || !enabled) {
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        },
        enabled = enabled,
    )
}

/**
 * Surrounding spaces are ignored. Example: "  alice  " is checked as "alice", while "_alice" fails
 * before the pattern is tried. The pattern itself comes from TuBodyRegistrationState.matrixLogin.
 */
internal fun isValidLogin(login: String): Boolean {
    val candidate = login.trim()
    return !candidate.startsWith('_') &&
        candidate.length <= 230 &&
        TuBodyRegistrationState.matrixLogin.matches(candidate)
}

// 0: empty, 1: shorter than 8, 2: medium, 3: 16+ chars, or 12+ chars mixing letters and non-letters
private fun passwordStrength(password: String): Int = when {
    // Branches are tried top to bottom, so the length cutoffs must stay in this order.
    password.isEmpty() -> 0
    password.length < 8 -> 1
    password.length >= 16 -> 3
    // Example: "abcdefghijk1" has 12 characters mixing letters and a digit, so it scores 3.
    // "abcdefghijkl" is all letters, so it drops to 2, as does any password of 8 to 11 characters.
    password.length >= 12 && password.any(Char::isLetter) && password.any { !it.isLetter() } -> 3
    password.length >= 12 -> 2
    else -> 2
}
