/*
 * Sends a SwitchMailbox event carrying the captured mailbox's email to state.eventSink. Both
 * values of classId lead to the same event.
 */
package io.element.android.features.preferences.impl.mail

import io.element.android.libraries.tubodymail.TuBodyMailAccessibleMailbox

class TuBodyMailSettingsViewsLambda42(
  val state: TuBodyMailState,
  val mailbox: TuBodyMailAccessibleMailbox,
  val classId: Int,
) : () -> Unit {
  override fun invoke() {
    when (classId) {
      0 -> state.eventSink.invoke(TuBodyMailEvent.SwitchMailbox(mailbox.email))
      else -> state.eventSink.invoke(TuBodyMailEvent.SwitchMailbox(mailbox.email))
    }
  }
}
