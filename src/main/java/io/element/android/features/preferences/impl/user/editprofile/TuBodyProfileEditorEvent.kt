package io.element.android.features.preferences.impl.user.editprofile

import io.element.android.libraries.matrix.api.user.TuBodyProfileUpdate
import io.element.android.libraries.matrix.api.user.TuBodyStatusDuration

/** What the profile details editor asks of its presenter. */
sealed interface TuBodyProfileEditorEvent {
    /** Loads the own profile again after a failed load. */
    data object Retry : TuBodyProfileEditorEvent

    /** Opens the dialog of [field], or closes the open one when null. */
    data class Edit(val field: TuBodyProfileField?) : TuBodyProfileEditorEvent

    /** Writes one change (a cleared value included) to the profile. */
    data class Save(val update: TuBodyProfileUpdate) : TuBodyProfileEditorEvent

    /** Sets the status from the status dialog; a null duration keeps it until removed. */
    data class SaveStatus(
        val emoji: String,
        val text: String,
        val duration: TuBodyStatusDuration?,
    ) : TuBodyProfileEditorEvent
}
