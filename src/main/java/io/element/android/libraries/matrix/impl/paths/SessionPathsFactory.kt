package io.element.android.libraries.matrix.impl.paths

import java.io.File

/**
 * Where the sessions keep their files: each session's data goes in a folder of its own under
 * [baseDirectory], its cache in the folder of the same name under [cacheDirectory].
 */
class SessionPathsFactory(
    val baseDirectory: File,
    val cacheDirectory: File,
)
