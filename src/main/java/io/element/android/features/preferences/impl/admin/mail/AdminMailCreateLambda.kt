/*
 * Turns the form's text states into a creation event passed to onCreate, and does nothing while
 * isEnabled is false. A service mailbox sends quota, daily limit, name and a filtered ID list. A
 * user mailbox sends owner address, name, quota, the enabled flag and retention.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.runtime.MutableState

public class AdminMailCreateLambda(
    @JvmField val isEnabled: Boolean,
    @JvmField val isServiceMailbox: Boolean,
    @JvmField val onCreate: Function1<Any, Unit>,
    @JvmField val emails: MutableState<String>,
    @JvmField val name: MutableState<String>,
    @JvmField val quotaText: MutableState<String>,
    @JvmField val limitText: MutableState<String>,
    @JvmField val address: MutableState<String>,
    @JvmField val quotaTextMailbox: MutableState<String>,
    @JvmField val mailboxEnabled: MutableState<Boolean>,
    @JvmField val retentionText: MutableState<String>,
) : Function0<Unit> {
  override fun invoke() {
    if (!isEnabled) return
    if (isServiceMailbox) {
      // Splits on commas, semicolons or spaces, trims each piece and keeps only tokens starting
      // with "@". For example, "@a:s, b;@c:s" yields ["@a:s", "@c:s"].
      val emailList = emails.value.split(",", ";", " ").map { it.trim() }.filter { it.startsWith("@") }
      // Empty or non-numeric text falls back to 1024 for quota and 100 for the limit.
      onCreate(AdminMailEvent.CreateServiceMailbox(quotaText.value.toIntOrNull() ?: 1024, limitText.value.toIntOrNull() ?: 100, name.value, emailList))
    } else {
      // Fallbacks here are 500 for quota and 30 for retention.
      onCreate(AdminMailEvent.CreateMailbox(address.value, name.value, quotaTextMailbox.value.toIntOrNull() ?: 500, mailboxEnabled.value, retentionText.value.toIntOrNull() ?: 30))
    }
  }
}
