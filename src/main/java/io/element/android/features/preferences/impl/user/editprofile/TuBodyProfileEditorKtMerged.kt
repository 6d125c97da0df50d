package io.element.android.features.preferences.impl.user.editprofile

import androidx.compose.runtime.Composer
import io.element.android.features.userprofile.impl.root.UserProfilePresenter
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus

/** The profile editor's parts by the compiled names merged restart lambdas call (callers import this object as `TuBodyProfileEditorKt`). */
object TuBodyProfileEditorKtMerged {
    /**
     * The status dialog as a merged restart lambda (`ElementCallWindowLambda14` 4) calls it, with the user profile's
     * presenter where the editor's dialog takes the emoji picker's; the profile editor is being rewritten, and it refuses.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun StatusDialog(
        status: TuBodyProfileStatus,
        statusActive: Boolean,
        state: TuBodyProfileEditorState,
        presenter: UserProfilePresenter,
        renderer: DefaultEmojiPickerRenderer,
        composer: Composer,
        changed: Int,
    ): Unit = throw UnsupportedOperationException("the profile editor's status dialog takes the emoji picker's presenter")
}
