package io.element.android.libraries.matrix.ui.components

/** The avatar actions under the name some callers import: the same type as the media one. */
typealias AvatarAction = io.element.android.libraries.matrix.ui.media.AvatarAction
