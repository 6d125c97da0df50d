package org.maplibre.compose.style

import kotlin.time.Duration

/** How a style property changes to its new value: over [duration], after [delay]. */
public data class TransitionOptions(public val duration: Duration, public val delay: Duration = Duration.ZERO)
