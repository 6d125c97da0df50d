/*
 * Shows the questionnaire page's profile details editor by handing its arguments straight to
 * TuBodyProfileEditor, with no state or layout of its own.
 */
package io.element.android.features.preferences.impl.user.editprofile

import androidx.compose.runtime.Composable
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer

/** The questionnaire page's editor of the profile details (about, birthday, status). */
@Composable
fun TuBodyAnketaEditorView(
    state: TuBodyProfileEditorState,
    presenter: DefaultEmojiPickerPresenter,
    emojiPickerRenderer: DefaultEmojiPickerRenderer,
) {
    // The emoji picker presenter is passed as userProfilePresenter.
    TuBodyProfileEditor(
        state = state,
        userProfilePresenter = presenter,
        emojiPickerRenderer = emojiPickerRenderer,
    )
}
