package io.element.android.libraries.designsystem.theme

import io.element.android.libraries.preferences.api.store.AppearancePreferences

/**
 * Default values of the theme's composition locals, chosen by [id]:
 * 1 the default appearance preferences, 2 "theme fade not applied yet" (false),
 * 3 the build metadata, which has no default: reading it without a provider is an error.
 */
class TuBodyLiquidLambda(private val id: Int) : () -> Any? {
    override fun invoke(): Any? = when (id) {
        1 -> AppearancePreferences()
        2 -> false
        3 -> error("LocalBuildMeta is not provided")
        else -> throw IllegalArgumentException("Unknown default $id")
    }
}
