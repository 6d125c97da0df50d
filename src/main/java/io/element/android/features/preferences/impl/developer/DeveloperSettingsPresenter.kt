/*
 * Builds the session's developer options state by running the app-wide presenter inside its own
 * present call and adding the session id. The event sink handles a single event: it copies the id
 * to the clipboard and confirms with a toast. showLoader is always false here, so the view never
 * ignores a tap on the id row.
 */
package io.element.android.features.preferences.impl.developer

import androidx.compose.runtime.Composable
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsState
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper
import io.element.android.libraries.androidutils.toast.AndroidToastHelper
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.SessionId
import ua.tubody.messenger.R

/** The session's developer options: the app-wide ones, plus the session id, which can be copied. */
class DeveloperSettingsPresenter(
    private val appDeveloperSettingsPresenter: Presenter<AppDeveloperSettingsState>,
    private val sessionId: SessionId,
    private val clipboardHelper: AndroidClipboardHelper,
    private val toastHelper: AndroidToastHelper,
) : Presenter<DeveloperSettingsState> {
    /** Builds the presenter of one developer options screen. */
    fun interface Factory {
        fun create(): DeveloperSettingsPresenter

        /** The graph's form of the factory (its class is `DeveloperSettingsPresenter$Factory$Impl`). */
        typealias Impl = `DeveloperSettingsPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): DeveloperSettingsState {
        // Called on every composition, so the app-wide state, with its own flows and event sink,
        // stays current inside the returned state.
        val appState = appDeveloperSettingsPresenter.present()
        return DeveloperSettingsState(
            appDeveloperSettingsState = appState,
            sessionId = sessionId.value,
            showLoader = false,
            eventSink = { event ->
                when (event) {
                    // A new DeveloperSettingsEvent needs its own branch in this when.
                    DeveloperSettingsEvent.CopySessionId -> {
                        // The toast comes after the copy, so it shows only once the clipboard call
                        // has returned.
                        clipboardHelper.copyPlainText(sessionId.value)
                        toastHelper.showToast(R.string.common_copied_to_clipboard)
                    }
                }
            },
        )
    }
}
