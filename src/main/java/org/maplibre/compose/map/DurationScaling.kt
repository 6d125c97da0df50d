package org.maplibre.compose.map

import kotlin.time.Duration

/** This duration stretched by [scale] (the system animator duration scale: 2 doubles it, 0 makes it instant). */
fun Duration.scaledBy(scale: Float): Duration = this * scale.toDouble()
