package org.maplibre.compose.camera

import kotlin.time.Duration

/**
 * How a camera move is animated: an [Ease] over a fixed [Ease.duration], or a [Fly] (zoom out,
 * travel, zoom in) that lasts [Fly.duration] or, without one, follows its [Fly.speed]. A changed
 * copy is made from a base animation with a builder block.
 */
sealed interface CameraAnimation {
    class Ease(val duration: Duration) : CameraAnimation {
        constructor(base: Ease, block: Builder.() -> Unit) : this(Builder(base).apply(block).duration)

        class Builder(base: Ease) {
            var duration: Duration = base.duration
        }
    }

    class Fly(val duration: Duration?, val speed: Double) : CameraAnimation {
        constructor(base: Fly, block: Builder.() -> Unit) : this(Builder(base).apply(block))

        private constructor(builder: Builder) : this(builder.duration, builder.speed)

        class Builder(base: Fly) {
            var duration: Duration? = base.duration
            var speed: Double = base.speed
        }
    }
}
