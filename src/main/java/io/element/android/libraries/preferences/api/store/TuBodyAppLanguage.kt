package io.element.android.libraries.preferences.api.store

import android.content.res.Resources
import java.util.Locale

/**
 * The language of the app. The order is the order of the choices shown to the user.
 *
 * @property storageValue what is persisted; for a language, its language tag.
 */
enum class TuBodyAppLanguage(val storageValue: String) {
    System("system"),
    Ukrainian("uk"),
    English("en"),
    Russian("ru");

    /** The locale of this language; the system's own for [System]. */
    val locale: Locale
        get() = if (this == System) Resources.getSystem().configuration.locales[0] else Locale.forLanguageTag(storageValue)

    companion object {
        val DEFAULT = System
    }
}
