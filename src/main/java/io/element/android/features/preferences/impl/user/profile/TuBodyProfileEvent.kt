/*
 * Lists the actions the profile screen sends to its presenter: avatar handling, dismissing errors
 * and editors, status changes and reloading.
 */
package io.element.android.features.preferences.impl.user.profile

import io.element.android.libraries.matrix.api.user.TuBodyStatusDuration
import io.element.android.libraries.matrix.ui.media.AvatarAction

sealed interface TuBodyProfileEvent {
    data class HandleAvatarAction(val action: AvatarAction) : TuBodyProfileEvent
    data object DismissAvatarError : TuBodyProfileEvent
    /**
     * Only text is required; when emoji or duration are left out, they fall back to an empty
     * string and null.
     */
    data class UpdateStatus(val text: String?, val emoji: String = "", val duration: TuBodyStatusDuration? = null) : TuBodyProfileEvent
    data object DismissStatusEditor : TuBodyProfileEvent
    /**
     * Sent by TuBodyProfileNode each time the screen resumes.
     */
    data object Refresh : TuBodyProfileEvent
}
