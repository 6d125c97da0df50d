package io.element.android.libraries.matrix.ui.presence

import io.element.android.libraries.matrix.api.user.DisplayedStatus

/** The status line as shown: the emoji, then the text. */
fun DisplayedStatus.toText(): String = when (this) {
    is DisplayedStatus.UserSet -> listOf(status.emoji, status.text).filter { it.isNotBlank() }.joinToString(" ")
}
