package io.element.android.features.preferences.impl.developer

import dev.zacsweers.metro.Provider
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsPresenter
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper
import io.element.android.libraries.androidutils.toast.AndroidToastHelper
import io.element.android.libraries.matrix.api.core.SessionId

/**
 * The session developer options presenter's factory, over the graph's providers (the app-wide
 * presenter, the session id, the clipboard and toast helpers); each [create] reads them again.
 */
class `DeveloperSettingsPresenter$Factory$Impl`(
    private val appDeveloperSettingsPresenter: Provider<*>,
    private val sessionId: Provider<*>,
    private val clipboardHelper: Provider<*>,
    private val toastHelper: Provider<*>,
) : DeveloperSettingsPresenter.Factory {
    override fun create(): DeveloperSettingsPresenter = DeveloperSettingsPresenter(
        appDeveloperSettingsPresenter.invoke() as AppDeveloperSettingsPresenter,
        sessionId.invoke() as SessionId,
        clipboardHelper.invoke() as AndroidClipboardHelper,
        toastHelper.invoke() as AndroidToastHelper,
    )
}
