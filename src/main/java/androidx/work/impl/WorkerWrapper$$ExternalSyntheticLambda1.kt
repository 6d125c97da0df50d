package androidx.work.impl

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale

/**
 * A lambda class that the minifier put under WorkManager's package (the library has no class of
 * this name). Class id 1, the only one its callers build, draws a text selection handle over the
 * content (the draw cache of `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda9`): the
 * content first, then, unless [visible] answers false, the handle image tinted by [colorFilter],
 * mirrored for a left handle.
 */
class `WorkerWrapper$$ExternalSyntheticLambda1`(
    @JvmField val visible: Function0<*>,
    @JvmField val isLeft: Boolean,
    @JvmField val image: ImageBitmap,
    @JvmField val colorFilter: ColorFilter,
    @JvmField val classId: Int,
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        if (visible.invoke() == false) return
        if (isLeft) {
            scope.scale(scaleX = -1f, scaleY = 1f) { drawImage(image = image, colorFilter = colorFilter) }
        } else {
            scope.drawImage(image = image, colorFilter = colorFilter)
        }
    }
}
