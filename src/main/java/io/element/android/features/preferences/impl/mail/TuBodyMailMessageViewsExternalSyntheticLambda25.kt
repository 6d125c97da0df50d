/*
 * Click handlers tied to one message summary. Kind 0 blocks the primary sender's email, kind 1
 * sets flagged to the opposite of isFlagged, and any other kind archives the message by id.
 */
package io.element.android.features.preferences.impl.mail

import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary

class TuBodyMailMessageViewsExternalSyntheticLambda25(
    val mailState: TuBodyMailState,
    val summary: TuBodyMailMessageSummary,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> mailState.eventSink.invoke(TuBodyMailEvent.BlockSender(summary.primarySender.email))
            1 -> mailState.eventSink.invoke(TuBodyMailEvent.ToggleFlagged(summary.id, !summary.isFlagged))
            else -> mailState.eventSink.invoke(TuBodyMailEvent.ArchiveMessage(summary.id))
        }
    }
}
