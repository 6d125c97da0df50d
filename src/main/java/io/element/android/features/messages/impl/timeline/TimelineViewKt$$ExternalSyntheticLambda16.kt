package io.element.android.features.messages.impl.timeline

import androidx.compose.runtime.Composer
import io.element.android.libraries.designsystem.components.ProgressDialog
import io.element.android.libraries.designsystem.utils.runComposable

/**
 * A composable body without captured values (the minifier's synthetic under the timeline view's
 * name, held by a composable singleton): 3, the progress dialog shown while a message report is
 * sent.
 */
class `TimelineViewKt$$ExternalSyntheticLambda16`(
    private val classId: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            composer.runComposable { ProgressDialog() }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
