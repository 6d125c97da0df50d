package coil3.key

import coil3.request.Options
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.matrixmedia.api.MediaRequestData

/**
 * The app's memory-cache keyers, which the minifier merged under coil's `UriKeyer` (whose own class
 * stays the library's; callers import this one under that name). [classId] 3 keys an avatar by its
 * picture URL and size, 4 a media request by its source URL and kind; data with no URL gets no key.
 */
class UriKeyerMerged<T : Any>(private val classId: Int) : Keyer<T> {
    override fun key(data: T, options: Options): String? = when (classId) {
        3 -> (data as AvatarData).url?.let { "$it#${data.size}" }
        else -> (data as MediaRequestData).source?.let { "${it.url}#${data.kind}" }
    }
}
