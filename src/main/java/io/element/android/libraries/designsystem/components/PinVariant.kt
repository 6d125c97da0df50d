package io.element.android.libraries.designsystem.components

/** The variant of a map's location pin, as a merged restart lambda (`ElementCallWindowLambda14` 1) hands it to the map content; no file names one. */
sealed interface PinVariant
