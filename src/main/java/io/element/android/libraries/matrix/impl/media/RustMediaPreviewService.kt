package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.media.MediaPreviewConfig
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import io.element.android.libraries.matrix.impl.RustMatrixClient
import org.json.JSONObject

/**
 * The account's media preview settings, kept in the account data of the chat server (one event,
 * `m.media_preview_config`), so every device of the account follows them.
 */
class RustMediaPreviewService(
    private val matrixClient: RustMatrixClient,
) {
    /** The stored settings, or null when the account has none yet. */
    suspend fun getMediaPreviewConfig(): Result<MediaPreviewConfig?> = matrixClient.getAccountData(EVENT_TYPE).map { content ->
        content?.let { JSONObject(it) }?.let { json ->
            MediaPreviewConfig(
                mediaPreviewValue = when (json.optString(KEY_MEDIA_PREVIEWS)) {
                    "off" -> MediaPreviewValue.Off
                    "private" -> MediaPreviewValue.Private
                    else -> MediaPreviewValue.On
                },
                hideInviteAvatars = json.optString(KEY_INVITE_AVATARS) == "off",
            )
        }
    }

    suspend fun setMediaPreviewConfig(config: MediaPreviewConfig): Result<Unit> {
        val json = JSONObject()
            .put(KEY_MEDIA_PREVIEWS, config.mediaPreviewValue.name.lowercase())
            .put(KEY_INVITE_AVATARS, if (config.hideInviteAvatars) "off" else "on")
        return matrixClient.setAccountData(EVENT_TYPE, json.toString())
    }

    private companion object {
        const val EVENT_TYPE = "m.media_preview_config"
        const val KEY_MEDIA_PREVIEWS = "media_previews"
        const val KEY_INVITE_AVATARS = "invite_avatars"
    }
}
