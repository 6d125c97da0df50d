package io.element.android.libraries.matrix.ui.media

/** What the user can do with an avatar from its action sheet. */
sealed interface AvatarAction {
    data object TakePhoto : AvatarAction

    data object ChoosePhoto : AvatarAction

    data object Remove : AvatarAction
}
