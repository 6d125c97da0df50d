/*
 * Draws one of two settings switches, chosen by classId. 0 binds notificationsEnabled and any
 * other value binds loadRemoteImagesByDefault. Each switch's change callback is a remembered
 * TuBodyMailSettingsViewsLambda57 with the matching classId, which reports a changed copy of
 * settings.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.Composer as GapComposer
import io.element.android.libraries.tubodymail.TuBodyMailLocalSettings

class TuBodyMailSettingsViewsLambda36(
    val classId: Int,
    val settings: TuBodyMailLocalSettings,
    val onSettingsChange: (TuBodyMailLocalSettings) -> Unit,
) : Function2<GapComposer, Int, Unit> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(
    composer: GapComposer,
    changed: Int,
  ) {
    val empty = Composer.Empty
    when (classId) {
      // Runs unless the low two bits of changed equal 2. For example, changed = 2 skips, while 0
      // or 3 composes.
      0 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
        val notificationsEnabled = settings.notificationsEnabled
        // The remembered callback is rebuilt when onSettingsChange or the settings instance
        // changes. Without that, it would copy an old settings object and undo other toggles.
        val invalid = composer.changed(onSettingsChange) or composer.changedInstance(settings)
        var onCheckedChange = composer.rememberedValue()
        if (invalid || onCheckedChange === empty) {
          onCheckedChange = TuBodyMailSettingsViewsLambda57(0, settings, onSettingsChange)
          composer.updateRememberedValue(onCheckedChange)
        }
        MailSwitch(notificationsEnabled, onCheckedChange as (Boolean) -> Unit, composer, 0)
      } else {
        composer.skipToGroupEnd()
      }
      else -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
        val loadRemoteImagesByDefault = settings.loadRemoteImagesByDefault
        val invalid = composer.changed(onSettingsChange) or composer.changedInstance(settings)
        var onCheckedChange = composer.rememberedValue()
        if (invalid || onCheckedChange === empty) {
          onCheckedChange = TuBodyMailSettingsViewsLambda57(1, settings, onSettingsChange)
          composer.updateRememberedValue(onCheckedChange)
        }
        MailSwitch(loadRemoteImagesByDefault, onCheckedChange as (Boolean) -> Unit, composer, 0)
      } else {
        composer.skipToGroupEnd()
      }
    }
  }
}
