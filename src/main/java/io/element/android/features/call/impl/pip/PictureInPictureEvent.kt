package io.element.android.features.call.impl.pip

import io.element.android.features.call.impl.utils.WebViewPipController

/** What the call screen tells its picture-in-picture presenter. */
sealed interface PictureInPictureEvent {
    /** The user leaves the screen (home, back while in a call): the call goes on in a small window. */
    data object EnterPictureInPicture : PictureInPictureEvent

    /** The window entered or left picture-in-picture. */
    data class OnPictureInPictureModeChanged(val isInPip: Boolean) : PictureInPictureEvent

    /** The call page's picture-in-picture side, once its web view is set up. */
    data class SetPipController(val pipController: WebViewPipController) : PictureInPictureEvent
}
