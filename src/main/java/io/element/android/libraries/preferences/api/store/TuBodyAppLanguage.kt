package io.element.android.libraries.preferences.api.store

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

    companion object {
        val DEFAULT = System
    }
}
