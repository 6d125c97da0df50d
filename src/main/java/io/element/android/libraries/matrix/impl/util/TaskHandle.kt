package io.element.android.libraries.matrix.impl.util

import org.gallarel.rustcomponents.sdk.TaskHandle

/** Stops the task and frees its handle. */
fun TaskHandle.cancelAndDestroy() {
    cancel()
    destroy()
}
