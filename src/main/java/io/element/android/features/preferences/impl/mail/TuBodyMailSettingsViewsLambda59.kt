package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater

class TuBodyMailSettingsViewsLambda59(
  val fraction: Float,
  changed: Int,
) : Function2<GapComposer, Int, Unit> {
  override fun invoke(
    composer: GapComposer,
    changedFlags: Int,
  ) {
    // The bar gets updateChangedFlags(1), whose lowest bit asks it to recompose.
    MailStorageBar(fraction, composer, Updater.updateChangedFlags(1))
  }
}
