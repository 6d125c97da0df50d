@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.text

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Foundation's default cursor handle by the compiled form its restart lambda, merged into the app's holder
 * (`CallTileKtExternalSyntheticLambda8` 2), calls; the library runs its own.
 */
@Suppress("UNUSED_PARAMETER")
internal fun DefaultCursorHandle(changed: Int, defaults: Int, composer: Composer, modifier: Modifier) {
    ComposeUpdater.call(composer) { DefaultCursorHandle(modifier) }
}
