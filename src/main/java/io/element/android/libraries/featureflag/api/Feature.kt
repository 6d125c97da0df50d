package io.element.android.libraries.featureflag.api

import io.element.android.libraries.core.meta.BuildMeta

/**
 * A feature that can be switched on or off: its stored [key], the texts the labs and developer
 * screens show, its value when nothing was set ([defaultValue], which may depend on the build),
 * whether it is done ([isFinished]: no longer offered to switch) and whether users may try it
 * from the labs screen ([isInLabs]).
 */
interface Feature {
    val key: String
    val title: String
    val description: String?
    val defaultValue: (BuildMeta) -> Boolean
    val isFinished: Boolean
    val isInLabs: Boolean
}
