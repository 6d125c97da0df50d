package io.element.android.libraries.matrix.api.rewards

/**
 * The appearance shown around a user's avatar: the repository caches the own rewards' [TuBodyAppearance]
 * under this name, so both are one type.
 */
typealias TuBodyAvatarAppearance = TuBodyAppearance
