package io.element.android.features.preferences.impl.update

import android.content.Intent

/** Immutable state of the update flow. */
data class UpdateState(
    val phase: UpdatePhase = UpdatePhase.Idle,
    val release: UpdateManifest? = null,
    val progress: Float = 0f,
    val required: Boolean = false,
    val confirmation: Intent? = null,
)
