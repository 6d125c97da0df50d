// Stand-in for the map library's runtime (the native map renderer behind it is not served here, see
// MaplibreNativeC): the first-commit map state reads only where its platform work runs, so it keeps
// the scope, the main dispatcher and the main-thread check.
package org.maplibre.compose.map

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class MapRuntime(
    val physicalScope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher,
    val mainThread: MainThreadChecker,
)
