package io.element.android.libraries.mediaviewer.impl.fileviewer

import io.element.android.libraries.mediaviewer.api.local.LocalMedia

/**
 * The presenter factory that the graph hands to the file viewer's node, built over a slot holder
 * of the graph's providers ([delegateFactory]); the presenter needs none of them.
 */
class `FileViewerPresenter$Factory$Impl`(
    @JvmField val delegateFactory: Any,
) : FileViewerPresenter.Factory {
    override fun create(localMedia: LocalMedia): FileViewerPresenter = FileViewerPresenter(localMedia)
}
