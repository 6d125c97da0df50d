package io.element.android.libraries.mediapickers.impl

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import io.element.android.libraries.mediapickers.api.PickerLauncher
import java.io.File

/**
 * Registers the media pickers that the screens open: the system photo picker for one image, the
 * camera for one photo, and the system document picker for one file of any type. Each callback
 * gets the picked media's Uri, or null when the user cancels.
 */
class DefaultPickerProvider {
    /** One image from the gallery (the system photo picker, images only). */
    @Composable
    fun registerGalleryImagePicker(onResult: (Uri?) -> Unit): PickerLauncher = galleryImagePicker(onResult)

    /**
     * One photo from the camera, written to a temporary file in the app's cache; the callback gets
     * that file's Uri (the caller deletes it once used), or null when no photo was taken.
     */
    @Composable
    fun registerCameraPhotoPicker(onResult: (Uri?) -> Unit): PickerLauncher {
        val context = LocalContext.current
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
            onResult(bitmap?.let { context.writeTemporaryPhoto(it) })
        }
        return remember(launcher) { VoidLauncher(launcher) }
    }

    /** One file of any type (the system document picker). */
    @Composable
    fun registerFilePicker(onResult: (Uri?) -> Unit): PickerLauncher {
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument(), onResult)
        return remember(launcher) {
            object : PickerLauncher {
                override fun launch() = launcher.launch(arrayOf("*/*"))
            }
        }
    }

    companion object {
        /** The same gallery picker, for callers that hold no provider. */
        @Composable
        fun registerGalleryImagePicker(onResult: (Uri?) -> Unit): PickerLauncher = galleryImagePicker(onResult)

        @Composable
        private fun galleryImagePicker(onResult: (Uri?) -> Unit): PickerLauncher {
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia(), onResult)
            return remember(launcher) { GalleryLauncher(launcher) }
        }

        private fun Context.writeTemporaryPhoto(bitmap: Bitmap): Uri? = runCatching {
            val file = File.createTempFile("camera_", ".jpg", cacheDir)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            Uri.fromFile(file)
        }.getOrNull()
    }

    private class GalleryLauncher(
        private val launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    ) : PickerLauncher {
        override fun launch() {
            launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    private class VoidLauncher(
        private val launcher: ManagedActivityResultLauncher<Void?, Bitmap?>,
    ) : PickerLauncher {
        override fun launch() {
            launcher.launch(null)
        }
    }
}
