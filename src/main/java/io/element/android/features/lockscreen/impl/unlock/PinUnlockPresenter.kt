package io.element.android.features.lockscreen.impl.unlock

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.appnav.room.`RoomFlowNode$MetroFactory`
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Unlocks the app with the PIN code: a full PIN code is checked at once; a right one unlocks (the
 * PIN code manager tells the lock screen service), a wrong one uses up an attempt. With no attempt
 * left, or when the user forgot the PIN code, the way out is to sign every account out (which also
 * removes the PIN code). The sign-out runs in the app's scope, so it finishes if the screen closes.
 */
class PinUnlockPresenter(
    private val pinCodeManager: DefaultPinCodeManager,
    private val logoutUseCase: DefaultLogoutUseCase,
    private val appCoroutineScope: CoroutineScope,
) : Presenter<PinUnlockState> {
    fun interface Factory {
        fun create(): PinUnlockPresenter

        /**
         * Builds the presenter from the providers of [delegateFactory], the graph's five-slot holder:
         * PIN code manager, biometric manager, sign-out, app scope, unlock helper (the biometric
         * manager and the unlock helper are kept for the biometric unlock, not offered yet).
         */
        class Impl(private val delegateFactory: `RoomFlowNode$MetroFactory`) : Factory {
            override fun create() = with(delegateFactory) {
                PinUnlockPresenter(
                    pinCodeManager = client.invoke() as DefaultPinCodeManager,
                    logoutUseCase = roomAliasResolverEntryPoint.invoke() as DefaultLogoutUseCase,
                    appCoroutineScope = membershipObserver.invoke() as CoroutineScope,
                )
            }
        }
    }

    @Composable
    override fun present(): PinUnlockState {
        val coroutineScope = rememberCoroutineScope()
        var pinEntry by remember { mutableStateOf("") }
        var remainingAttempts by remember { mutableIntStateOf(DefaultPinCodeManager.MAX_ATTEMPTS) }
        var showWrongPinTitle by remember { mutableStateOf(false) }
        var showSignOutPrompt by remember { mutableStateOf(false) }
        var signOutAction by remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        var isUnlocked by remember { mutableStateOf(false) }

        LaunchedEffect(Unit) {
            remainingAttempts = pinCodeManager.getRemainingPinCodeAttemptsNumber()
            showSignOutPrompt = remainingAttempts <= 0
        }

        fun verify(pinCode: String) = coroutineScope.launch {
            if (pinCodeManager.verifyPinCode(pinCode)) {
                isUnlocked = true
            } else {
                pinEntry = ""
                showWrongPinTitle = true
                remainingAttempts = pinCodeManager.getRemainingPinCodeAttemptsNumber()
                showSignOutPrompt = remainingAttempts <= 0
            }
        }

        fun handleEvent(event: PinUnlockEvents) {
            when (event) {
                is PinUnlockEvents.OnDigitPressed -> if (pinEntry.length < PIN_LENGTH && event.digit.isDigit() && !showSignOutPrompt) {
                    pinEntry += event.digit
                    if (pinEntry.length == PIN_LENGTH) verify(pinEntry)
                }
                PinUnlockEvents.OnDeletePressed -> pinEntry = pinEntry.dropLast(1)
                PinUnlockEvents.OnForgetPin -> showSignOutPrompt = true
                PinUnlockEvents.ClearSignOutPrompt -> if (remainingAttempts > 0) showSignOutPrompt = false
                PinUnlockEvents.SignOut -> if (signOutAction !is AsyncAction.Loading) {
                    signOutAction = AsyncAction.Loading
                    appCoroutineScope.launch {
                        signOutAction = logoutUseCase.logout(ignoreSdkError = true).fold(
                            onSuccess = {
                                pinCodeManager.deletePinCode()
                                AsyncAction.Success(Unit)
                            },
                            onFailure = { AsyncAction.Failure(it) },
                        )
                    }
                }
            }
        }

        return PinUnlockState(
            pinEntry = pinEntry,
            pinLength = PIN_LENGTH,
            remainingAttempts = remainingAttempts,
            showWrongPinTitle = showWrongPinTitle,
            showSignOutPrompt = showSignOutPrompt,
            signOutAction = signOutAction,
            isUnlocked = isUnlocked,
            eventSink = ::handleEvent,
        )
    }

    companion object {
        const val PIN_LENGTH = 4
    }
}
