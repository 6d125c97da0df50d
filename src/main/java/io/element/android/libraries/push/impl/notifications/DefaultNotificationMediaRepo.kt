package io.element.android.libraries.push.impl.notifications

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.roomselect.impl.RoomSelectNode
import java.io.File

/**
 * Where the media shown in a session's notifications (images, avatars) are kept: a folder of the
 * cache directory per session, one file per media URI.
 */
class DefaultNotificationMediaRepo(
    private val sessionId: SessionId,
    private val cacheDir: File,
    private val mxcTools: DefaultMxcTools,
) {
    /** The file that keeps the media of [mxcUri], or null when it is not a media URI. */
    fun cachedFile(mxcUri: String): File? =
        mxcTools.mxcUri2FilePath(mxcUri)?.let { File(File(cacheDir, "notifications/${sessionId.value}"), it) }

    fun interface Factory {
        fun create(sessionId: SessionId): DefaultNotificationMediaRepo

        /** Built by the graph over the merged two-slot holder it fills with the cache directory and the mxc tools. */
        class Impl(private val slots: RoomSelectNode.MetroFactory) : Factory {
            override fun create(sessionId: SessionId) = DefaultNotificationMediaRepo(
                sessionId = sessionId,
                cacheDir = slots.presenterFactory.invoke() as File,
                mxcTools = requireNotNull(slots.mxcTools).invoke() as DefaultMxcTools,
            )
        }
    }
}
