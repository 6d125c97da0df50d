/*
 * Wraps one FlickToDismiss call as a two-argument lambda over a composer and an int, so it can be
 * invoked again later with the same state, modifier, enabled flag and content.
 */
package me.saket.telephoto.flick

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

/**
 * Holds the arguments of one FlickToDismiss call unchanged, with changed carrying the caller's
 * change flags.
 */
internal class FlickToDismissContent(
  private val state: RealFlickToDismissState,
  private val modifier: Modifier,
  private val enabled: Boolean,
  private val content: ComposableLambdaImpl,
  private val changed: Int,
) : Lambda<Unit>(2),
  Function2<GapComposer, Int, Unit> {
  override fun invoke(
    composer: GapComposer,
    p1: Int,
  ) {
    val int = updateChangedFlags(changed or 1)
    val lastBoolean = enabled
    @Suppress("UNCHECKED_CAST")
    ComposeUpdater.call(composer) {
      // The stored content lambda gets this BoxScope as receiver, the current composer, and 0 as
      // its changed flags.
      FlickToDismiss(
        state = state,
        modifier = modifier,
        enabled = lastBoolean,
        content = { content.invoke(this, androidx.compose.runtime.currentComposer, 0) },
      )
    }
  }
}
