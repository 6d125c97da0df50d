package io.element.android.libraries.mediaviewer.impl.avatar

import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.mediaviewer.api.local.LocalMedia

/** The avatar picture, once downloaded. */
data class AvatarViewerState(val avatar: AsyncData<LocalMedia>)
