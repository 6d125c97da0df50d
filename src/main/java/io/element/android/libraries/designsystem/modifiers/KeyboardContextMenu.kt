package io.element.android.libraries.designsystem.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type

/**
 * Runs [action] when the context menu is asked for from a keyboard (the menu key, or Shift+F10),
 * as a long press does on a touch screen; without an action the element is left as it is.
 */
fun Modifier.onKeyboardContextMenuAction(action: (() -> Unit)?): Modifier =
    if (action == null) {
        this
    } else {
        onKeyEvent { event ->
            val isContextMenuKey = event.key == Key.Menu || (event.key == Key.F10 && event.isShiftPressed)
            if (event.type == KeyEventType.KeyUp && isContextMenuKey) {
                action()
                true
            } else {
                false
            }
        }
    }
