package io.element.android.call.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * A semantics block the minifier merged under the call stage's name, chosen by [classId]: 15 is the message composer's
 * drag handle (its sheet, the descriptions to expand and collapse it, and the click on its content); the composer is
 * being rewritten and no file shows what the block sets, so it refuses.
 */
@Suppress("UNUSED_PARAMETER")
class `CallStageKt$$ExternalSyntheticLambda0`(
    sheetState: Any?,
    expandDescription: String,
    collapseDescription: String,
    onContentClick: Function0<Unit>,
    private val classId: Int,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver): Unit = throw UnsupportedOperationException("no semantics block with id $classId")
}
