/*
 * One function object whose behaviour is picked by kind, with flag as its only fixed parameter.
 * Each branch casts input to the type it needs, so a wrong input type throws ClassCastException.
 * Some branches only cause side effects and return Unit; others return a Boolean, an Int, a
 * ContentTransform or a new view. Any kind outside 0 to 12 falls through to creating an
 * EditorStyledTextView.
 */
package io.element.android.x

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import io.element.android.call.ui.video.CallTextureView
import io.element.android.libraries.architecture.animation.TuBodyMotion
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.slashcommands.impl.Command
import io.element.android.wysiwyg.EditorStyledTextView

/**
 * Single-argument functions selected by [kind], each parameterised by [flag].
 */
internal class MainActivityMapper(
    private val flag: Boolean,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * The suppression covers the generic cast to AnimatedContentTransitionScope of Int in kind 6.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? = when (kind) {
        // Same visibility rule as the content screen: flag true shows the layer, false hides it.
        0 -> {
            (input as GraphicsLayerScope).alpha = if (flag) 1f else 0f
            Unit
        }
        // Semantics are marked disabled only when flag is false; otherwise nothing is set.
        1 -> {
            if (!flag) {
                (input as SemanticsPropertyReceiver).disabled()
            }
            Unit
        }
        2 -> {
            // Negates when flag is true, so 5 becomes minus 5; kinds 2 and 3 behave identically.
            val value = input as Int
            if (flag) -value else value
        }
        3 -> {
            val value = input as Int
            if (flag) -value else value
        }
        4 -> {
            (input as CallTextureView).setMirror(flag)
            Unit
        }
        // The input is ignored; the result depends on flag alone.
        5 -> !flag
        // With flag false there is no animation. Otherwise a rising index, for example 1 to 2,
        // brings the new content up from half its height below while the old one slides half a
        // height upward; a falling index mirrors both directions.
        6 -> {
            val scope = input as AnimatedContentTransitionScope<Int>
            if (!flag) {
                ContentTransform(EnterTransition.None, ExitTransition.None)
            } else if (scope.targetState > scope.initialState) {
                ContentTransform(
                    slideInVertically(tween(180, easing = TuBodyMotion.EmphasizedDecelerate)) { height -> height / 2 } +
                        fadeIn(tween(140)),
                    slideOutVertically(tween(140)) { height -> -height / 2 } +
                        fadeOut(tween(120)),
                )
            } else {
                ContentTransform(
                    slideInVertically(tween(180, easing = TuBodyMotion.EmphasizedDecelerate)) { height -> -height / 2 } +
                        fadeIn(tween(140)),
                    slideOutVertically(tween(140)) { height -> height / 2 } +
                        fadeOut(tween(120)),
                )
            }
        }
        // Creates a WebView with JavaScript, file and content access off; flag turns image loading
        // and all network loads on or off together.
        7 -> WebView(input as Context).apply {
            // Colour 0 is fully transparent ARGB, so whatever sits behind the view shows through.
            setBackgroundColor(0)
            settings.javaScriptEnabled = false
            settings.allowFileAccess = false
            settings.allowContentAccess = false
            settings.loadsImagesAutomatically = flag
            settings.blockNetworkImage = !flag
            settings.blockNetworkLoads = !flag
            webViewClient = object : WebViewClient() {
                // Returning true tells the WebView the host handled every navigation, and since
                // nothing else happens, links never load.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = true
            }
        }
        // Paints a horizontal two-colour gradient twice, the second pass in Overlay mode; flag
        // only swaps the end colour.
        8 -> {
            with(input as DrawScope) {
                val colorBrush = ShaderBrush(
                    LinearGradientShader(
                        from = Offset(0f, size.height / 2f),
                        to = Offset(size.width, size.height / 2f),
                        colors = listOf(Color(0xFF0DBDA8), Color(if (flag) 0xC90D5CBD else 0xFF0D5CBD)),
                    )
                )
                // The shade runs from opaque black at the top to transparent at twice the height,
                // so at the bottom edge it is about half opaque.
                val shadeBrush = ShaderBrush(
                    LinearGradientShader(
                        from = Offset(size.width / 2f, 0f),
                        to = Offset(size.width / 2f, size.height * 2f),
                        colors = listOf(Color(0xFF000000), Color(0)),
                    )
                )
                val nativeCanvas = drawContext.canvas.nativeCanvas
                // An offscreen layer confines the DstOut erase to these rectangles; without it,
                // the content underneath would be erased as well.
                val saveCount = nativeCanvas.saveLayer(null, null)
                drawRect(brush = colorBrush, size = size)
                drawRect(brush = colorBrush, size = size, blendMode = BlendMode.Overlay)
                // DstOut removes the gradient in proportion to the shade's alpha: fully at the
                // top, roughly half at the bottom edge.
                drawRect(brush = shadeBrush, size = size, blendMode = BlendMode.DstOut)
                nativeCanvas.restoreToCount(saveCount)
            }
            Unit
        }
        // Ignores input; only the second argument follows flag, inverted.
        9 -> Timeline.PaginationStatus(false, !flag)
        // False only when flag is set and the command is not allowed in threads; in every other
        // case it is true.
        10 -> !(flag && !(input as Command).isAllowedInThread)
        // Developer commands pass only when flag is true; all other commands always pass.
        11 -> !((input as Command).isDevCommand && !flag)
        12 -> {
            if (flag) {
                // Pops the content in from 55% scale with a spring and shrinks it back to 55% on
                // exit; with flag false there is no animation.
                ContentTransform(
                    scaleIn(TuBodyMotion.popSpring(), initialScale = 0.55f) +
                        fadeIn(tween(150, easing = TuBodyMotion.EmphasizedDecelerate)),
                    scaleOut(tween(130, easing = TuBodyMotion.EmphasizedAccelerate), targetScale = 0.55f) +
                        fadeOut(tween(120)),
                )
            } else {
                ContentTransform(EnterTransition.None, ExitTransition.None)
            }
        }
        else -> EditorStyledTextView(input as Context).apply {
            // Native code rendering is on only when flag is false.
            setNativeCodeEnabled(!flag)
        }
    }
}
