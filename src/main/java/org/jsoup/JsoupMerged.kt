package org.jsoup

import kotlinx.serialization.builtins.nullable

/** Functions that the minifier merged under jsoup's `Jsoup` (whose own class stays the library's). */
object JsoupMerged {
    /** [serializer], accepting null too. */
    @JvmStatic
    fun getNullable(serializer: kotlinx.serialization.KSerializer<*>): kotlinx.serialization.KSerializer<*> =
        @Suppress("UNCHECKED_CAST") (serializer as kotlinx.serialization.KSerializer<Any>).nullable

    /** A native offline operation's kind, as its inline class prints it. */
    @JvmStatic
    fun toString_impl(kind: Int): String = "OfflineOperationKind(nativeValue=$kind)"

    /**
     * A page of the media gallery (one [mode]'s media), as a merged holder (`CallStageLambda`'s last branch) calls it:
     * the gallery's node draws its tabs itself, and no file shows this page's layout, so it refuses.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun MediaGalleryPage(
        mode: io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryMode,
        state: io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryState,
        onMediaClick: Function1<Any?, Unit>,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ): Unit = throw UnsupportedOperationException("no file shows the media gallery page")
}
