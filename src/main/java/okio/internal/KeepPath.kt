package okio.internal

import okio.Path

/** Whether a resource file system lists [path]: class files are left out. */
internal fun keepPath(path: Path): Boolean = !path.name.endsWith(".class", ignoreCase = true)
