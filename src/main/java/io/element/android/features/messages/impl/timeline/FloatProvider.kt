package io.element.android.features.messages.impl.timeline

/**
 * A value read when it is used (while drawing) rather than when it is passed, so that an animated
 * value such as the selection progress does not recompose the rows that receive it.
 */
fun interface FloatProvider {
    operator fun invoke(): Float
}
