/*
 * Sends a mail-list event for one message summary: id 0 opens the message, and any other id
 * toggles its flag.
 */
package io.element.android.features.preferences.impl.mail

import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary

class InboxWithDrawerScreenLambda(
    val state: TuBodyMailState,
    val msg: TuBodyMailMessageSummary,
    val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            // The toggle negates isFlagged as captured, so a summary with false requests true.
            0 -> state.eventSink(TuBodyMailEvent.OpenMessage(msg.id))
            else -> state.eventSink(TuBodyMailEvent.ToggleFlagged(msg.id, !msg.isFlagged))
        }
    }
}
