package io.element.android.libraries.matrix.ui.media.contentvalidation

/** The content validation state of the media views when nothing is checked. */
object NoopContentValidationState
