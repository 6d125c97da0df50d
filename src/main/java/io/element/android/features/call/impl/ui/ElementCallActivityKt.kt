package io.element.android.features.call.impl.ui

import kotlinx.coroutines.internal.PathSymbol

/** The web call screen's members that its callers name under the file's compiled name. */
object ElementCallActivityKt {
    /** The log tag of the web call screen. */
    val loggerTag = PathSymbol("ElementCallActivity", null)
}
