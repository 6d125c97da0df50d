/*
 * Mime type strings used across the app, here only JPEG.
 */
package io.element.android.libraries.core.mimetype

object MimeTypes {
    const val Jpeg = "image/jpeg"
}
