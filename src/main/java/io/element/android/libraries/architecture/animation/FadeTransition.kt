package io.element.android.libraries.architecture.animation

/**
 * Fade transition state for [key].
 */
data class FadeTransition(
    val key: Any? = null,
    val pendingEntrance: Boolean = false,
)
