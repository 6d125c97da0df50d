package io.element.android.call.ui.video

/**
 * The view a video renderer draws into, once created; [close] detaches it so that later frames
 * are dropped.
 */
class RendererHandle {
    @Volatile
    var sink: CallTextureView? = null

    fun close() {
        sink = null
    }
}
