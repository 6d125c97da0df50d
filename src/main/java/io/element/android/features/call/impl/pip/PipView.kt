package io.element.android.features.call.impl.pip

/** The window that can shrink into picture-in-picture (the call activity). */
interface PipView {
    /** Sets the window's picture-in-picture parameters (aspect ratio). */
    fun setPipParams()

    /** Shrinks the window; false when the system refused. */
    fun enterPipMode(): Boolean
}
