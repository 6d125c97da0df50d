/*
 * Draws MailStorageBar with the captured fraction through Updater.call. The changed parameter and
 * the incoming changedFlags are not used.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater as Updater

class TuBodyMailSettingsViewsLambda59(
  val fraction: Float,
  changed: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(
    composer: Composer,
    changedFlags: Int,
  ) {
    Updater.call(composer) { MailStorageBar(fraction) }
  }
}
