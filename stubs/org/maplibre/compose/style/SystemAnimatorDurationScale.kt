// Stand-in for the map library's observed system animator duration scale (it follows the
// platform's setting with the renderer, which is not served here): the default scale 1.
package org.maplibre.compose.style

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf

val systemAnimatorDurationScaleState: State<Float> = mutableFloatStateOf(1f)
