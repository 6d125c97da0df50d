package io.element.android.features.announcement.impl

import io.element.android.features.migration.impl.DefaultMigrationStore

/**
 * The service of the announcements (feature news) the home screen and the root flow show; the
 * presenters hold it. It keeps what was shown in [store] (the graph hands it the store class the
 * app migrations use, built for it by class id 2). Other members come with their callers.
 */
class DefaultAnnouncementService(
    private val store: DefaultMigrationStore,
) {
    /** Records that the fullscreen announcements were shown, so that they are not shown again. */
    suspend fun markFullscreenAnnouncementsAsShown() = store.setFullscreenAnnouncementsShown()
}
