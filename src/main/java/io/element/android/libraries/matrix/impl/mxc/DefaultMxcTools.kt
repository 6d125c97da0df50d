package io.element.android.libraries.matrix.impl.mxc

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.impl.permalink.DefaultMatrixToConverter
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow
import io.element.android.libraries.push.impl.troubleshoot.NotificationClickHandler
import io.element.android.libraries.pushproviders.unifiedpush.registration.EndpointRegistrationHandler
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint
import io.element.android.services.analytics.noop.NoopAnalyticsService
import io.element.android.services.analytics.noop.NoopScreenTracker
import io.element.android.libraries.matrix.ui.media.contentvalidation.EventContentValidationCache
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer
import io.element.android.libraries.mediaviewer.impl.viewer.PagerKeysHandler
import io.element.android.libraries.slashcommands.impl.SlashCommandParser
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.libraries.mediaviewer.impl.fileviewer.DefaultFileViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.troubleshoot.impl.DefaultNotificationTroubleShootEntryPoint
import io.element.android.libraries.troubleshoot.impl.history.DefaultPushHistoryEntryPoint
import io.element.android.libraries.mediaviewer.impl.DefaultMediaGalleryEntryPoint
import io.element.android.libraries.push.impl.troubleshoot.DiagnosticPushHandler

/** Reads media URIs of the chat server (`mxc://<server>/<mediaId>`). */
class DefaultMxcTools {
    /** The relative file path of a media URI (`<server>/<mediaId>`), or null if it is not one. */
    fun mxcUri2FilePath(mxcUri: String): String? {
        val match = mxcRegex.matchEntire(mxcUri) ?: return null
        return match.groupValues[1] + "/" + match.groupValues[2]
    }

    private companion object {
        val mxcRegex = Regex("^mxc://([^/?#]+)/([A-Za-z0-9_\\-]+)$")
    }

    /**
     * Shared factory of bindings that need nothing (selected by class id), and of the permalink
     * parser over the matrix.to converter that [matrixToConverter] provides.
     */
    class MetroFactory private constructor(
        private val classId: Int,
        private val matrixToConverter: Provider<*>?,
    ) : Factory<Any> {
        constructor(classId: Int) : this(classId, null)

        constructor(matrixToConverter: Provider<*>) : this(-1, matrixToConverter)

        override fun invoke(): Any = when (classId) {
            // The session graph's own bindings (ids 60 and up).
            62 -> DefaultPermalinkBuilder()
            63 -> DefaultFileViewerEntryPoint()
            64 -> DefaultMediaViewerEntryPoint()
            65 -> DefaultNotificationTroubleShootEntryPoint()
            66 -> DefaultPushHistoryEntryPoint()
            // The parser reads matrix.to links through the converter object itself.
            -1 -> DefaultPermalinkParser()
            // Id 10 is the one the notification bitmap loader reads as its media URI tools.
            0, 10, 15 -> DefaultMxcTools()
            2 -> DefaultMatrixToConverter
            17 -> DefaultOAuthActionFlow()
            20 -> NotificationClickHandler()
            19 -> DiagnosticPushHandler()
            21 -> EndpointRegistrationHandler()
            23 -> DefaultRoomSelectEntryPoint()
            28 -> NoopAnalyticsService()
            29 -> NoopScreenTracker()
            // Room graph: the content validation cache, the media player, the media pager's key handler
            // and the slash command parser.
            25 -> EventContentValidationCache()
            24 -> DefaultMediaPlayer()
            26 -> PagerKeysHandler()
            14 -> SlashCommandParser()
            // Room graph: the media gallery's entry point (room details).
            11 -> DefaultMediaGalleryEntryPoint()
            else -> error("No binding of class id $classId is written yet")
        }
    }
}
