package io.element.android.features.preferences.impl.root

import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider

/**
 * What the settings screens need to show the installed version: the build's metadata and the
 * strings to format it with (the update screen fills `settings_version_number` from them).
 */
class DefaultVersionFormatter(
    val stringProvider: AndroidStringProvider,
    val buildMeta: BuildMeta,
)
