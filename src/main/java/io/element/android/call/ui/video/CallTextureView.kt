package io.element.android.call.ui.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.TextureView
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.GlRectDrawer
import livekit.org.webrtc.RendererCommon
import livekit.org.webrtc.SurfaceEglRenderer

/**
 * A [TextureView] that draws the video frames given to its [eglRenderer]. The renderer starts once
 * the view's surface exists and is released with it; frames given before that are dropped.
 * [onFirstFrame] runs when the first frame has been drawn.
 */
class CallTextureView(context: Context) : TextureView(context), TextureView.SurfaceTextureListener {
    val eglRenderer = SurfaceEglRenderer("CallTextureView")

    var onFirstFrame: (() -> Unit)? = null

    private val rendererEvents = object : RendererCommon.RendererEvents {
        override fun onFirstFrameRendered() {
            post { onFirstFrame?.invoke() }
        }

        override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) = Unit
    }

    init {
        surfaceTextureListener = this
    }

    fun setMirror(mirror: Boolean) {
        eglRenderer.setMirror(mirror)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        eglRenderer.init(sharedEglBase.eglBaseContext, rendererEvents, EglBase.CONFIG_PLAIN, GlRectDrawer())
        eglRenderer.createEglSurface(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        eglRenderer.release()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit

    companion object {
        /** One EGL context shared by every call video view. */
        private val sharedEglBase: EglBase by lazy { EglBase.create() }
    }
}
