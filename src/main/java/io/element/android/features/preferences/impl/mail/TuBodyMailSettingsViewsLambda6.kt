/*
 * Handles two dialog actions. classId 0 sets mutableState to false and signs out of mail. Any
 * other value treats mutableState as the folder-name text and submits it.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState

class TuBodyMailSettingsViewsLambda6(
  val state: TuBodyMailState,
  val mutableState: MutableState<Any?>,
  val classId: Int,
) : () -> Unit {
  override fun invoke() {
    when (classId) {
      0 -> {
        mutableState.value = false
        state.eventSink.invoke(TuBodyMailEvent.SignOutOfMail)
      }
      else -> {
        // A blank name sends nothing and leaves the text as it is. A name that is not blank
        // creates the folder and clears the field to "".
        if (!(mutableState.value as String).isBlank()) {
          state.eventSink.invoke(TuBodyMailEvent.CreateCustomFolder(mutableState.value as String))
          mutableState.value = ""
        }
      }
    }
  }
}
