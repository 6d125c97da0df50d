/*
 * Copies text to the system clipboard and shows a short toast. Values 0 through 2 all hand off to
 * copyMailText. 3 copies the text as a username with "@" in front, and any other value copies it
 * as an ID.
 */
package io.element.android.features.preferences.impl.mail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import ua.tubody.messenger.R

class TuBodyMailSettingsViewsLambda41(
    val context: Context,
    val classId: Int,
) : Function1<String, Unit> {
  override fun invoke(text: String) {
    when (classId) {
      0 -> copyMailText(context, text)
      1 -> copyMailText(context, text)
      2 -> copyMailText(context, text)
      3 -> {
        // Only the copied value gets the "@" prefix, so "alice" goes to the clipboard as "@alice".
        val username = "@" + text
        val message = context.getString(R.string.screen_profile_username_copied)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Brightwave username", username))
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
      }
      else -> {
        // The text goes to the clipboard unchanged, under the "Brightwave ID" label, and the toast
        // uses the ID-copied string.
        val message = context.getString(R.string.screen_profile_id_copied)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Brightwave ID", text))
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
      }
    }
  }
}
