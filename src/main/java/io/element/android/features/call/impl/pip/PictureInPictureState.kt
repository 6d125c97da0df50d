package io.element.android.features.call.impl.pip

/** Whether the device offers picture-in-picture and whether the call window is in it. */
data class PictureInPictureState(
    val supportPip: Boolean,
    val isInPictureInPicture: Boolean,
    val eventSink: (PictureInPictureEvent) -> Unit,
)
