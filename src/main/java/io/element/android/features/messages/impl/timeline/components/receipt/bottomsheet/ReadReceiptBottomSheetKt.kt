/*
 * Holds one shared composable lambda that draws the read receipts title text.
 */
package io.element.android.features.messages.impl.timeline.components.receipt.bottomsheet

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.utils.runComposable
import ua.tubody.messenger.R

/** The read receipts sheet's composable singletons: the headline of the sheet's first row. */
object ReadReceiptBottomSheetKt {
    /**
     * Typed as `Any`, so callers must cast it. The integer argument is ignored, and the body hands
     * the `Text` to `composer.runComposable`.
     */
    @JvmField
    val `lambda$1392966127`: Any = composableLambdaInstance(1392966127, false) { composer: Composer, _: Int ->
        composer.runComposable { Text(stringResource(R.string.screen_read_receipts_title)) }
    }
}
