package io.element.android.features.preferences.impl.developer

import com.wireguard.crypto.Curve25519Merged
import dev.zacsweers.metro.Provider
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsPresenter
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper
import io.element.android.libraries.androidutils.toast.AndroidToastHelper
import io.element.android.libraries.matrix.api.core.SessionId

/**
 * The session developer options presenter's factory, over the graph's sixteen-slot holder of
 * providers (in the graph's order: the app-wide presenter, the session id, ..., the clipboard
 * helper thirteenth and the toast helper fourteenth); each [create] reads them again.
 */
class `DeveloperSettingsPresenter$Factory$Impl`(
    private val delegateFactory: Curve25519Merged,
) : DeveloperSettingsPresenter.Factory {
    override fun create(): DeveloperSettingsPresenter = DeveloperSettingsPresenter(
        (delegateFactory.A as Provider<*>).invoke() as AppDeveloperSettingsPresenter,
        (delegateFactory.AA as Provider<*>).invoke() as SessionId,
        (delegateFactory.x_3 as Provider<*>).invoke() as AndroidClipboardHelper,
        (delegateFactory.z_2 as Provider<*>).invoke() as AndroidToastHelper,
    )
}
