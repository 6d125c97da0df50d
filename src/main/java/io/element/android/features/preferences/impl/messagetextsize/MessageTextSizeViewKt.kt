/*
 * Calls the top-level MessageTextSizeSlider from code that holds untyped callbacks and a Composer.
 */
package io.element.android.features.preferences.impl.messagetextsize

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater

/** The text size view's compiled-name facade: [MessageTextSizeSlider] as the decompiled lambdas call it. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
object MessageTextSizeViewKt {
    @JvmStatic
    fun MessageTextSizeSlider(value: Float, onValueChange: Function1<*, *>, onValueChangeFinished: Function0<*>, composer: Composer, changed: Int) {
        // This cast is unchecked: the callback must take a Float, or calling it fails.
        val change = onValueChange as (Float) -> Unit
        ComposeUpdater.call(composer) {
            // The qualified name picks the top-level composable, not this object's method of the
            // same name.
            io.element.android.features.preferences.impl.messagetextsize.MessageTextSizeSlider(
                value = value,
                onValueChange = change,
                onValueChangeFinished = { onValueChangeFinished() },
            )
        }
    }
}
