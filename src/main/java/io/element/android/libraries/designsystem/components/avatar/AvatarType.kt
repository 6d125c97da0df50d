package io.element.android.libraries.designsystem.components.avatar

/** The shape family of an avatar: people are round, rooms are rounded squares. */
sealed interface AvatarType {
    data object User : AvatarType

    data object Room : AvatarType
}
