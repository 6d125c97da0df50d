package io.element.android.x

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import io.element.android.libraries.preferences.api.store.TuBodyAppLanguage
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies each language the preferences emit to the whole app; the system language when the user
 * chose none.
 */
internal object AppLanguageCollector : FlowCollector<TuBodyAppLanguage> {
    override suspend fun emit(value: TuBodyAppLanguage) {
        val locales = if (value == TuBodyAppLanguage.System) {
            LocaleListCompat.getEmptyLocaleList()
        } else {
            LocaleListCompat.forLanguageTags(value.storageValue)
        }
        if (AppCompatDelegate.getApplicationLocales() != locales) {
            AppCompatDelegate.setApplicationLocales(locales)
        }
    }
}
