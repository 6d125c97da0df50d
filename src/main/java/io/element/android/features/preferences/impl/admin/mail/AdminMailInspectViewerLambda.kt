/*
 * Restart callback that recomposes AdminMailInspectViewer with the captured state. Or-ing 1 into
 * the stored change flags forces the call to run rather than skip.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater

internal class AdminMailInspectViewerLambda(
    @JvmField val state: AdminMailState,
    @JvmField val changedFlags: Int,
) : Function2<GapComposer, Int, Unit> {
  override fun invoke(composer: GapComposer, unused: Int) {
    AdminMailInspectViewer(state, composer, Updater.updateChangedFlags(changedFlags or 1))
  }
}
