package androidx.room.util

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.graphics.createBitmap

/** App composables that the minifier merged under Room's `TableInfoKt` (callers import this object under that name). */
object TableInfoKtMerged {
    /**
     * Takes a screenshot of the screen the composition shows (its root view drawn into a bitmap) once, and hands it
     * to [onScreenshot] (the bug report's screenshot).
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun TakeScreenshot(onScreenshot: Function1<Any?, Any?>, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            val view = LocalView.current.rootView
            LaunchedEffect(view) {
                if (view.width > 0 && view.height > 0) {
                    val bitmap: Bitmap = createBitmap(view.width, view.height)
                    view.draw(Canvas(bitmap))
                    onScreenshot(bitmap)
                }
            }
        }
    }
}
