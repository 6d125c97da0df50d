/*
 * Restart callback that recomposes ReservedNamesDialog with the captured state and onDismiss.
 * Or-ing 1 into the stored change flags forces execution instead of allowing a skip.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater

internal class AdminMailReservedNamesLambda(
    @JvmField val state: AdminMailState,
    @JvmField val onDismiss: () -> Unit,
    @JvmField val changedFlags: Int,
) : Function2<GapComposer, Int, Unit> {
  override fun invoke(composer: GapComposer, unused: Int) {
    ReservedNamesDialog(state, onDismiss, composer, Updater.updateChangedFlags(changedFlags or 1))
  }
}
