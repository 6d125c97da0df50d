package io.element.android.features.preferences.impl.appearance

import androidx.datastore.preferences.core.edit
import io.element.android.libraries.designsystem.theme.TuBodyThemeMode
import io.element.android.libraries.preferences.api.store.AppearanceColor
import io.element.android.libraries.preferences.api.store.MessageTextSize
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.appearanceAnimationsKey
import io.element.android.libraries.preferences.impl.store.appearanceColorKeys
import io.element.android.libraries.preferences.impl.store.chatWallpaperKey
import io.element.android.libraries.preferences.impl.store.messageTextSizeKey
import io.element.android.libraries.preferences.impl.store.themeKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * What the appearance presenter reads and does (the minifier had merged these into other classes'
 * flows and references): the stored theme and the chats' wallpaper, and the handling of the
 * screen's events, written to the app's settings store in the presenter's scope.
 */
object AppearancePresenterActions {
    @JvmStatic
    fun themeFlow(store: DefaultAppPreferencesStore): Flow<String> = store.getTuBodyThemeFlow().filterNotNull()

    @JvmStatic
    fun wallpaperFlow(store: DefaultAppPreferencesStore): Flow<String?> = store.store.data.map { it[chatWallpaperKey] }

    @JvmStatic
    fun onEvent(presenter: AppearancePresenter): (AppearanceEvent) -> Unit = { event ->
        presenter.scope.launch { handle(presenter.store, event) }
    }

    /** A null colour or wallpaper removes the choice; "reset all" also brings back the default theme. */
    private suspend fun handle(store: DefaultAppPreferencesStore, event: AppearanceEvent) {
        store.store.edit { prefs ->
            when (event) {
                is AppearanceEvent.SetThemeMode -> prefs[themeKey] = event.mode.storedValue
                is AppearanceEvent.SetColor -> {
                    val key = appearanceColorKeys.getValue(event.target)
                    if (event.argb == null) prefs.remove(key) else prefs[key] = event.argb.toString()
                }
                is AppearanceEvent.SetWallpaper -> if (event.uri == null) prefs.remove(chatWallpaperKey) else prefs[chatWallpaperKey] = event.uri
                is AppearanceEvent.SetTextSize -> prefs[messageTextSizeKey] = event.size.coerceIn(MessageTextSize.range)
                is AppearanceEvent.SetAnimations -> prefs[appearanceAnimationsKey] = event.enabled
                AppearanceEvent.ResetColors -> AppearanceColor.entries.forEach { prefs.remove(appearanceColorKeys.getValue(it)) }
                AppearanceEvent.ResetAll -> {
                    AppearanceColor.entries.forEach { prefs.remove(appearanceColorKeys.getValue(it)) }
                    prefs.remove(appearanceAnimationsKey)
                    prefs.remove(chatWallpaperKey)
                    prefs.remove(messageTextSizeKey)
                    prefs[themeKey] = TuBodyThemeMode.DEFAULT.storedValue
                }
            }
        }
    }
}
