package io.element.android.libraries.matrixmedia.impl

import coil3.ImageLoader
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.matrixmedia.api.MediaRequestData
import okio.Buffer

/**
 * The image loader's fetchers of the session's media, merged in one class: [classId] 0 fetches an
 * avatar's picture, 1 the media of a [MediaRequestData]. Both load the mxc:// URL through
 * [loader]; data with no such URL is left to the other fetchers.
 */
class AvatarDataFetcherFactory<T : Any>(
    private val loader: RustMediaLoader,
    private val classId: Int,
) : Fetcher.Factory<T> {
    override fun create(data: T, options: Options, imageLoader: ImageLoader): Fetcher? {
        val url = when (classId) {
            0 -> (data as AvatarData).url
            else -> (data as MediaRequestData).source?.url
        }
        if (url == null || !url.startsWith("mxc://")) return null
        return Fetcher {
            val bytes = loader.loadMediaContent(url).getOrThrow()
            SourceFetchResult(
                source = ImageSource(Buffer().write(bytes), options.fileSystem),
                mimeType = null,
                dataSource = DataSource.NETWORK,
            )
        }
    }
}
