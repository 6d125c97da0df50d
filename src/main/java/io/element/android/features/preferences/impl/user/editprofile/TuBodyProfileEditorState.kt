package io.element.android.features.preferences.impl.user.editprofile

import io.element.android.libraries.matrix.api.user.TuBodyOwnProfile

/**
 * State of the profile details editor. [profile] is null while the own profile loads, and a
 * failed [Result] when loading failed; [field] is the field whose dialog is open; [saving] is set
 * while a change is written.
 */
data class TuBodyProfileEditorState(
    val profile: Result<TuBodyOwnProfile>?,
    val field: TuBodyProfileField?,
    val saving: Boolean,
    val eventSink: (TuBodyProfileEditorEvent) -> Unit,
)
