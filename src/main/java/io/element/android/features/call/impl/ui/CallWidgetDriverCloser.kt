/*
 * Closes an optional widget driver; with a null driver, close does nothing.
 */
package io.element.android.features.call.impl.ui

import io.element.android.libraries.matrix.impl.widget.RustWidgetDriver

private class CallWidgetDriverCloser(
    private val driver: RustWidgetDriver?,
) {
    fun close() {
        driver?.close()
    }
}
