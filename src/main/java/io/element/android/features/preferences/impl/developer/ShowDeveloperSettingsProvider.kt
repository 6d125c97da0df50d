package io.element.android.features.preferences.impl.developer

import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType

/** Whether the settings offer the developer options: in every build but a release build. */
class ShowDeveloperSettingsProvider(
    private val buildMeta: BuildMeta,
) {
    fun provides(): Boolean = buildMeta.buildType != BuildType.RELEASE
}
