/*
 * Turns arrow-key presses on zoomed-in content into pan requests: the element creates a node for a
 * RealZoomableState and re-points it on update, and the node maps each key-down to a signed step,
 * packs it into one Long and launches the handler in its own coroutine scope.
 */
package me.saket.telephoto.zoomable.internal

import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.KeyInputModifierNode
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.type
import androidx.compose.ui.node.ModifierNodeElement
import kotlinx.coroutines.launch
import me.saket.telephoto.flick.FlickToDismissLambda
import me.saket.telephoto.zoomable.RealZoomableState
import me.saket.telephoto.zoomable.packFloats

internal data class HardwareShortcutsElement(val state: RealZoomableState) : ModifierNodeElement<HardwareShortcutsNode>() {
  override fun create() = HardwareShortcutsNode(state)
  /**
   * Only the state is swapped, so the existing node keeps handling keys.
   */
  override fun update(node: HardwareShortcutsNode) {
    node.state = state
  }
}

/**
 * The zoomable's keyboard shortcuts: while the content is zoomed in, an arrow key moves it by
 * [PAN_STEP_DP] (through the first commit's `FlickToDismissLambda` 10); unzoomed, the keys are left
 * to the containers.
 */
class HardwareShortcutsNode(var state: RealZoomableState) : Modifier.Node(), KeyInputModifierNode {
  override fun onKeyEvent(event: KeyEvent): Boolean {
    // Key-up events and content at factor 1 or below return false, so containers still get the
    // key.
    if (event.type != KeyEventType.KeyDown || state.zoomFactor <= 1f) return false
    // Each key sets one axis to plus or minus the step, for example LEFT gives (50, 0), packed
    // with x in the high half.
    val (x, y) = when (event.key.nativeKeyCode) {
      KEYCODE_DPAD_LEFT -> PAN_STEP_DP to 0f
      KEYCODE_DPAD_RIGHT -> -PAN_STEP_DP to 0f
      KEYCODE_DPAD_UP -> 0f to PAN_STEP_DP
      KEYCODE_DPAD_DOWN -> 0f to -PAN_STEP_DP
      else -> return false
    }
    coroutineScope.launch(block = FlickToDismissLambda(10, packFloats(x, y), this))
    // The key counts as consumed before the launched coroutine has run.
    return true
  }

  override fun onPreKeyEvent(event: KeyEvent) = false

  private companion object {
    const val PAN_STEP_DP = 50f
  }
}
