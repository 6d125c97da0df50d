package io.element.android.libraries.designsystem.components.async

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** An async content's loading state, a spinner in the middle of its width, by its compiled form; [defaults] bit 0 leaves the modifier unset. */
@Suppress("UNUSED_PARAMETER")
fun AsyncLoading(changed: Int, defaults: Int, composer: Composer, modifier: Modifier?) {
    ComposeUpdater.call(composer) {
        Box(modifier = (if (defaults and 1 != 0) Modifier else modifier ?: Modifier).fillMaxWidth(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
}
