package io.element.android.libraries.push.api.notifications.sound

import java.util.UUID

/** Copying a picked sound file into the app's own notification sounds, where channels can play it. */
interface NotificationSoundCopier {
    /** Where a copied sound is kept: one slot per copy for a room's own sound. */
    sealed interface SoundSlot {
        data class Room(val id: UUID) : SoundSlot
    }

    sealed interface CopyResult {
        /** The copy, at [uri] (shared with the system through the app's file provider), named [title]. */
        data class Success(val uri: String, val title: String?) : CopyResult

        data class Failure(val cause: Throwable) : CopyResult
    }
}
