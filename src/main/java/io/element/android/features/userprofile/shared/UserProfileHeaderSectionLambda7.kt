/*
 * Provides a no-argument action with two behaviours, chosen by classId. classId 0 is an avatar
 * click: when flag is false it passes a stored string to a callback. classId 1 is a submit action:
 * it reads three mutable states, builds a catalog item draft from them and hands it to a callback.
 * Both constructors reuse the same fields, and invoke casts each one back according to classId.
 */
package io.element.android.features.userprofile.shared

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItemDraft
import io.element.android.libraries.matrix.ui.stories.`TuBodyStoriesController$NoOp`

class UserProfileHeaderSectionLambda7 : () -> Unit {
    @JvmField val classId: Int
    @JvmField val flag: Boolean
    @JvmField val controllerOrState: Any?
    @JvmField val text: String?
    @JvmField val nameOrState: Any?
    @JvmField val urlOrState: Any?
    @JvmField val callback: Function1<*, *>

    /**
     * The value passed to the callback on click is the one stored from username, as urlOrState.
     */
    constructor(storyUi: Boolean, background: `TuBodyStoriesController$NoOp`, avatarUrl: String, fullName: String?, username: String?, canReadUserProfile: (String) -> Unit) {
        this.classId = 0
        this.flag = storyUi
        this.controllerOrState = background
        this.text = avatarUrl
        this.nameOrState = fullName
        this.urlOrState = username
        this.callback = canReadUserProfile
    }

    constructor(enabled: Boolean, onSubmit: (TuBodyCatalogItemDraft) -> Unit, key: String?, firstTextState: MutableState<*>, checkedState: MutableState<*>, secondTextState: MutableState<*>) {
        this.classId = 1
        this.flag = enabled
        this.callback = onSubmit
        this.text = key
        this.controllerOrState = firstTextState
        this.nameOrState = checkedState
        this.urlOrState = secondTextState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> {
                // When flag is false and this value is null, the click does nothing.
                val url = urlOrState as String?
                if (flag) {
                    // Opening stories goes to the no-op controller, so nothing happens here.
                } else if (url != null) {
                    (callback as (String) -> Unit).invoke(url)
                }
            }
            else -> {
                val firstTextState = controllerOrState as MutableState<*>
                val checkedState = nameOrState as MutableState<*>
                val secondTextState = urlOrState as MutableState<*>
                // Nothing is submitted while the action is disabled.
                if (flag) {
                    val value = firstTextState.value as String
                    val checked = checkedState.value as Boolean
                    // Only the third state is trimmed, so "  abc " becomes "abc"; the first text
                    // is sent exactly as typed.
                    val trimmed = (secondTextState.value as String).trim()
                    (callback as (TuBodyCatalogItemDraft) -> Unit).invoke(
                        TuBodyCatalogItemDraft(value, checked, trimmed, "", null, text, emptyList(), true)
                    )
                }
            }
        }
    }
}
