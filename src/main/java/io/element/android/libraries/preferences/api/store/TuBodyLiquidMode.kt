package io.element.android.libraries.preferences.api.store

/**
 * How much of the liquid glass effect the app draws.
 */
enum class TuBodyLiquidMode(val storageValue: String) {
    Off("off"),
    Optimal("optimal");

    companion object {
        val DEFAULT = Optimal
    }
}
