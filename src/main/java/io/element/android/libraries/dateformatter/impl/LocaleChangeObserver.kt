package io.element.android.libraries.dateformatter.impl

/**
 * Tells its listeners when the system locale changes, so that locale-bound formatters rebuild.
 */
interface LocaleChangeObserver {
    fun addListener(listener: Listener)

    fun interface Listener {
        fun onLocaleChange()
    }
}
