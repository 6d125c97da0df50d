package io.element.android.features.logout.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Signs the session out through [logoutUseCase]; a failure stays shown until the dialogs close. */
class LogoutPresenter(
    private val logout: suspend (ignoreSdkError: Boolean) -> Result<Unit>,
) : Presenter<LogoutState> {
    constructor(logoutUseCase: DefaultLogoutUseCase) : this(logoutUseCase::logout)

    /** The graph's factory: the presenter signs out the session's own client ([MetroFactory]). */
    fun interface Factory {
        fun create(): LogoutPresenter

        class Impl(private val delegateFactory: MetroFactory) : Factory {
            override fun create() = LogoutPresenter { ignoreSdkError ->
                runCatching {
                    (delegateFactory.matrixClient() as RustMatrixClient).logout(userInitiated = true, ignoreSdkError = ignoreSdkError)
                    Unit
                }
            }
        }
    }

    @Composable
    override fun present(): LogoutState {
        val coroutineScope = rememberCoroutineScope()
        val logoutAction: MutableState<AsyncAction<Unit>> = remember { mutableStateOf(AsyncAction.Uninitialized) }

        fun handleEvent(event: LogoutEvents) {
            when (event) {
                is LogoutEvents.Logout -> if (logoutAction.value !is AsyncAction.Loading) {
                    coroutineScope.launchLogout(event.ignoreSdkError, logoutAction)
                }
                LogoutEvents.CloseDialogs -> logoutAction.value = AsyncAction.Uninitialized
            }
        }

        return LogoutState(logoutAction = logoutAction.value, eventSink = ::handleEvent)
    }

    private fun CoroutineScope.launchLogout(ignoreSdkError: Boolean, logoutAction: MutableState<AsyncAction<Unit>>) = launch {
        logoutAction.value = AsyncAction.Loading
        logout(ignoreSdkError).fold(
            onSuccess = { logoutAction.value = AsyncAction.Success(Unit) },
            onFailure = { logoutAction.value = AsyncAction.Failure(it) },
        )
    }

    /**
     * The holder of three providers that the graph builds under this name and that several
     * generated presenter factories read by field (the session's client, its encryption service
     * and the work manager scheduler, or whatever the reading factory casts them to).
     */
    class MetroFactory(
        @JvmField val matrixClient: Provider<*>,
        @JvmField val encryptionService: Provider<*>,
        @JvmField val workManagerScheduler: Provider<*>,
    ) {
        companion object {
            @JvmStatic
            fun create(matrixClient: Provider<*>, encryptionService: Provider<*>, workManagerScheduler: Provider<*>) =
                MetroFactory(matrixClient, encryptionService, workManagerScheduler)
        }
    }
}
