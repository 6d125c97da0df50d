package io.element.android.features.preferences.impl.developer.appsettings

import androidx.compose.runtime.Composer

/** The app developer settings page's parts by their compiled names, as a merged restart lambda (`CallTileLambda2` 8) calls them. */
object AppDeveloperSettingsPageKt {
    /** The call's category of the page: the state holds no call setting and no file shows what it draws, so it refuses. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ElementCallCategory(state: AppDeveloperSettingsState?, composer: Composer?, changed: Int): Unit =
        throw UnsupportedOperationException("no file shows the call category of the developer settings")
}
