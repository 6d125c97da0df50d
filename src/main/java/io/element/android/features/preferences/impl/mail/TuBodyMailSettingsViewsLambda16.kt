/*
 * Renders a captured composable call again when recomposition runs it. A classId of 0 draws
 * MailSubPage and any other value draws SimpleModalBottomSheet, each with the same title, back
 * callback and content.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.Composer as GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambda
import io.element.android.libraries.designsystem.components.SimpleModalBottomSheet

class TuBodyMailSettingsViewsLambda16(
    val title: String,
    val onBack: () -> Unit,
    val content: ComposableLambda,
    val changed: Int,
    val classId: Int,
) : Function2<GapComposer, Int, Unit> {
  override fun invoke(
    composer: GapComposer,
    changedFlags: Int,
  ) {
    when (classId) {
      // Passes on the captured flags with bit 1 ORed in. The changedFlags argument of invoke is
      // ignored, so each call uses the flags captured at construction.
      0 -> MailSubPage(Updater.updateChangedFlags(changed or 1), composer, content, title, onBack)
      else -> SimpleModalBottomSheet(Updater.updateChangedFlags(changed or 1), composer, content, title, onBack)
    }
  }
}
