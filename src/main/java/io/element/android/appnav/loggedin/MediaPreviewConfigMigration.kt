package io.element.android.appnav.loggedin

import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import io.element.android.libraries.matrix.api.media.MediaPreviewConfig
import io.element.android.libraries.matrix.impl.media.RustMediaPreviewService
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * Moves the media preview settings once kept on this device to the account: when the account has
 * none yet and the device's differ from the defaults, they are stored on the account; the device's
 * are then reset, so the account's settings apply from now on.
 */
class MediaPreviewConfigMigration(
    private val mediaPreviewService: RustMediaPreviewService,
    private val appPreferencesStore: DefaultAppPreferencesStore,
    val sessionCoroutineScope: CoroutineScope,
) {
    suspend fun migrate() {
        val local = MediaPreviewConfig(
            mediaPreviewValue = appPreferencesStore.getTimelineMediaPreviewValueFlow().first(),
            hideInviteAvatars = appPreferencesStore.getHideInviteAvatarsFlow().first(),
        )
        if (local == DEFAULT_CONFIG) return
        val remote = mediaPreviewService.getMediaPreviewConfig().getOrElse {
            Timber.w(it, "Could not read the media preview settings of the account")
            return
        }
        if (remote == null) {
            mediaPreviewService.setMediaPreviewConfig(local).onFailure {
                Timber.w(it, "Could not store the media preview settings on the account")
                return
            }
        }
        appPreferencesStore.setTimelineMediaPreviewValue(MediaPreviewValue.DEFAULT)
        appPreferencesStore.setHideInviteAvatars(false)
    }

    private companion object {
        val DEFAULT_CONFIG = MediaPreviewConfig(MediaPreviewValue.DEFAULT, hideInviteAvatars = false)
    }
}
