package io.element.android.features.home.impl.search

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import coil3.compose.AsyncImage
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.mediaviewer.api.local.LocalMedia
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerState

/**
 * A composable content that the minifier merged under the room list search's name, chosen by
 * [classId]: 4 is the avatar viewer's picture ([state]'s avatar once downloaded), dimmed while the
 * user flicks it away ([isDragging]). [flickOffset], [isLoading] and [onDismiss] are the viewer's,
 * as its caller hands them on.
 */
class `RoomListSearchViewKt$$ExternalSyntheticLambda1`(
    private val state: AvatarViewerState,
    @Suppress("unused") private val flickOffset: Animatable<*, *>,
    @Suppress("unused") private val isLoading: Boolean,
    private val isDragging: MutableState<Boolean>,
    @Suppress("unused") private val onDismiss: Function0<*>,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        require(classId == 4) { "no merged content with id $classId" }
        ComposeUpdater.call(composer) {
            val media = (state.avatar as? AsyncData.Success<LocalMedia>)?.data
            if (media != null) {
                AsyncImage(
                    model = media.uri,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().alpha(if (isDragging.value) 0.8f else 1f),
                )
            }
        }
    }
}
