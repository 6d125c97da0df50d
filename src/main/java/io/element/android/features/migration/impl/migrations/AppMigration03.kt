package io.element.android.features.migration.impl.migrations

import io.element.android.features.announcement.impl.DefaultAnnouncementService

/**
 * On a fresh install there is nothing new to announce: the fullscreen announcements are marked as
 * shown, so that only users updating the app see them.
 */
class AppMigration03(
    private val announcementService: DefaultAnnouncementService,
) : AppMigration {
    override val order: Int = 3

    override suspend fun migrate(isFreshInstall: Boolean) {
        if (isFreshInstall) announcementService.markFullscreenAnnouncementsAsShown()
    }
}
