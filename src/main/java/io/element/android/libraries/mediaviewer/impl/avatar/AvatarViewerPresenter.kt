/*
 * Turns the avatar url into the viewer's state. produceState starts at Loading and runs the
 * download coroutine, restarting it if avatarUrl changes. The media loader fetches the bytes and
 * the local media factory wraps them as LocalMedia, and a failure in either step ends as Failure.
 */
package io.element.android.libraries.mediaviewer.impl.avatar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.mediaviewer.api.local.LocalMedia
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaFactory

/** Downloads the avatar at the mxc:// [avatarUrl] for the full-screen view; no url fails. */
class AvatarViewerPresenter(
    private val avatarUrl: String?,
    private val mediaLoader: RustMediaLoader,
    private val localMediaFactory: AndroidLocalMediaFactory,
) : Presenter<AvatarViewerState> {
    interface Factory {
        fun create(avatarUrl: String?): AvatarViewerPresenter

        /**
         * Impl names the class the graph supplies, which takes the loader and the factory from a
         * shared holder.
         */
        typealias Impl = `AvatarViewerPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): AvatarViewerState {
        val avatar by produceState<AsyncData<LocalMedia>>(AsyncData.Loading(), avatarUrl) {
            val url = avatarUrl
            value = if (url == null) {
                AsyncData.Failure(IllegalArgumentException("No avatar"))
            } else {
                // mapCatching also turns an exception from createFromBytes into a failed Result,
                // so a throw there cannot leave the state at Loading.
                mediaLoader.loadMediaContent(url)
                    .mapCatching { localMediaFactory.createFromBytes(url, it, "image/*", "avatar", null) }
                    .fold({ AsyncData.Success(it) }, { AsyncData.Failure(it) })
            }
        }
        return AvatarViewerState(avatar)
    }
}
