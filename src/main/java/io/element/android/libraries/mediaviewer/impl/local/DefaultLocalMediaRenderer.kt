package io.element.android.libraries.mediaviewer.impl.local

import android.content.ContentResolver
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import io.element.android.libraries.mediaviewer.api.local.LocalMedia
import me.saket.telephoto.zoomable.RealZoomableState
import me.saket.telephoto.zoomable.ZoomableImageState
import me.saket.telephoto.zoomable.zoomable

/**
 * Draws a [LocalMedia]: an image (a file, or a content address read through the content resolver) is decoded
 * and shown whole, zoomable; any other medium shows its name, size and caption.
 */
class DefaultLocalMediaRenderer {
    @Composable
    fun Render(localMedia: LocalMedia) {
        val resolver = LocalContext.current.contentResolver
        val bitmap = remember(localMedia.uri) {
            val uri = localMedia.uri.takeIf { localMedia.info.mimeType.startsWith("image/") }
            if (uri?.scheme == ContentResolver.SCHEME_CONTENT) {
                runCatching { resolver.openInputStream(uri)?.use(BitmapFactory::decodeStream) }.getOrNull()
            } else {
                uri?.path?.let(BitmapFactory::decodeFile)
            }
        }
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            if (bitmap != null) {
                // Pinch to zoom (and move the zoomed image), as an image of the viewer is.
                val zoomState = remember(localMedia.uri) { ZoomableImageState(RealZoomableState()).apply { isImageDisplayed = true } }
                Image(bitmap.asImageBitmap(), contentDescription = localMedia.info.filename, modifier = Modifier.fillMaxWidth().zoomable(zoomState.zoomableState))
            } else {
                Text(localMedia.info.filename)
                Text(localMedia.info.formattedFileSize)
            }
            localMedia.info.caption?.let { Text(it, modifier = Modifier.padding(top = 8.dp)) }
        }
    }
}
