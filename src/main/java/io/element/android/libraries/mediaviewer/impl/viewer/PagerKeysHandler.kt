package io.element.android.libraries.mediaviewer.impl.viewer

import android.view.KeyEvent

/**
 * Pages the viewer with a keyboard: left/up and page up go back, right/down and page down go on,
 * within the [count] pages. Other keys are not the pager's (null).
 */
class PagerKeysHandler {
    fun targetPage(keyCode: Int, currentPage: Int, count: Int): Int? {
        val step = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_PAGE_UP -> -1
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PAGE_DOWN -> 1
            else -> return null
        }
        return (currentPage + step).coerceIn(0, (count - 1).coerceAtLeast(0))
    }
}
