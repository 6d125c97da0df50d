package io.element.android.x

import android.content.Context
import android.content.res.Configuration
import io.element.android.libraries.preferences.api.store.TuBodyAppLanguage
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies each language the preferences emit to the whole app (its default locale); the system
 * language when the user chose none. The activity's resources take the stored language when the
 * activity is made ([localized]): without an AppCompat activity the platform applies no per-app
 * language.
 */
internal object AppLanguageCollector : FlowCollector<TuBodyAppLanguage> {
    override suspend fun emit(value: TuBodyAppLanguage) {
        Locale.setDefault(value.locale)
    }

    /** [context] with [language] as the locale of its resources. */
    fun localized(context: Context, language: TuBodyAppLanguage): Context {
        Locale.setDefault(language.locale)
        return context.createConfigurationContext(Configuration(context.resources.configuration).apply { setLocale(language.locale) })
    }
}
