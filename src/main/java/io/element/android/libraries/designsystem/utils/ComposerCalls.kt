package io.element.android.libraries.designsystem.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer

/**
 * Runs [content] in the composition that [composer] is building. The compiled composable lambda
 * takes the composer and the changed flags as its two arguments, which is how code that already
 * holds a composer calls into the composables of this library.
 */
internal fun Composer.runComposable(content: @Composable () -> Unit) {
    ComposeUpdater.call(this, content)
}
